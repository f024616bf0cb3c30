/*
 * Spring service that gives the CriticasRecepcaoMercadorias entity, keyed by Long, the generic
 * entity operations of ServiceGenericEntityImpl, backed by DaoCriticasRecepcaoMercadoriasImpl.
 */
package com.fenrevio.basementorservice.service.impl.criticasrecepcaomercadorias;

import com.fenrevio.basementor.model.vo.CriticasRecepcaoMercadorias;
import com.fenrevio.basementorservice.dao.impl.DaoCriticasRecepcaoMercadoriasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCriticasRecepcaoMercadoriasImpl extends ServiceGenericEntityImpl<CriticasRecepcaoMercadorias, Long, DaoCriticasRecepcaoMercadoriasImpl> {

    /**
     * The DAO comes in through this constructor and goes to the superclass constructor, so the
     * inherited operations use it.
     */
    @Autowired
    public ServiceCriticasRecepcaoMercadoriasImpl(DaoCriticasRecepcaoMercadoriasImpl dao) {
        super(dao);
    }
}
