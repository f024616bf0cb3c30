/*
 * Revenue-code service that adds nothing to the generic entity service; it only binds it to the
 * CodigoReceita type and the DAO Spring passes to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.codigoreceita;

import com.fenrevio.basementor.model.vo.CodigoReceita;
import com.fenrevio.basementorservice.dao.impl.DaoCodigoReceitaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCodigoReceitaImpl extends ServiceGenericEntityImpl<CodigoReceita, Long, DaoCodigoReceitaImpl> {

    @Autowired
    public ServiceCodigoReceitaImpl(DaoCodigoReceitaImpl dao) {
        super(dao);
    }

}
