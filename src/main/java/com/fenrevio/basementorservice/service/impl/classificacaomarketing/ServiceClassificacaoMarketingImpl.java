/*
 * Spring service for ClassificacaoMarketing records keyed by Long. The generic type arguments
 * point the inherited operations at this entity and at DaoClassificacaoMarketingImpl.
 */
package com.fenrevio.basementorservice.service.impl.classificacaomarketing;

import com.fenrevio.basementor.model.vo.ClassificacaoMarketing;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoMarketingImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the marketing classifications; only the inherited generic operations.
 */
@Service
public class ServiceClassificacaoMarketingImpl extends ServiceGenericEntityImpl<ClassificacaoMarketing, Long, DaoClassificacaoMarketingImpl> {

    /**
     * The DAO bean comes in through this constructor, so the service is never built without one.
     */
    @Autowired
    public ServiceClassificacaoMarketingImpl(DaoClassificacaoMarketingImpl dao) {
        // The generic base keeps the DAO for the operations it provides.
        super(dao);
    }
}
