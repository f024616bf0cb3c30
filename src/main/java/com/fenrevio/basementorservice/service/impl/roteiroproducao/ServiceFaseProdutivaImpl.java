/*
 * Service for FaseProdutiva entities with Long keys that hands DaoFaseProdutivaImpl to the generic
 * entity base, which supplies every operation.
 */
package com.fenrevio.basementorservice.service.impl.roteiroproducao;

import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementorservice.dao.impl.DaoFaseProdutivaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFaseProdutivaImpl extends ServiceGenericEntityImpl<FaseProdutiva, Long, DaoFaseProdutivaImpl> {

    /**
     * The injected DAO is the only state the base class is given.
     */
    @Autowired
    public ServiceFaseProdutivaImpl(DaoFaseProdutivaImpl dao) {
        super(dao);
    }

}
