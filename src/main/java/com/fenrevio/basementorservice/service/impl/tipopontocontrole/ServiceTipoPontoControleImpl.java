/*
 * Service for TipoPontoControle entities that declares nothing but its constructor. That
 * constructor hands DaoTipoPontoControleImpl to the generic entity service, which provides all the
 * behaviour.
 */
package com.fenrevio.basementorservice.service.impl.tipopontocontrole;

import com.fenrevio.basementor.model.vo.TipoPontoControle;
import com.fenrevio.basementorservice.dao.impl.DaoTipoPontoControleImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoPontoControleImpl extends ServiceGenericEntityImpl<TipoPontoControle, Long, DaoTipoPontoControleImpl> {

    @Autowired
    public ServiceTipoPontoControleImpl(DaoTipoPontoControleImpl dao) {
        super(dao);
    }

}
