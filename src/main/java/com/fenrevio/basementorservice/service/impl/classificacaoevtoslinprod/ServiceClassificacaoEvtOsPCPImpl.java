/*
 * Spring service for ClassificacaoEvtOsPCP records keyed by Long. Its type arguments make the
 * inherited generic operations act on this entity through DaoClassificacaoEvtOsPCPImpl.
 */
package com.fenrevio.basementorservice.service.impl.classificacaoevtoslinprod;

import com.fenrevio.basementor.model.vo.ClassificacaoEvtOsPCP;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoEvtOsPCPImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the classifications of production work-order events; only the inherited generic operations.
 */
@Service
public class ServiceClassificacaoEvtOsPCPImpl extends ServiceGenericEntityImpl<ClassificacaoEvtOsPCP, Long, DaoClassificacaoEvtOsPCPImpl> {

    /**
     * Spring injects the DAO bean through this constructor, so the service always has one.
     */
    @Autowired
    public ServiceClassificacaoEvtOsPCPImpl(DaoClassificacaoEvtOsPCPImpl dao) {
        // The generic base stores the DAO for its inherited operations.
        super(dao);
    }
}
