/*
 * Spring service for ClassificacaoClientes records keyed by Long. The generic type arguments bind
 * the inherited operations to this entity and to DaoClassificacaoClientesImpl.
 */
package com.fenrevio.basementorservice.service.impl.classificacaoclientes;

import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoClientesImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the customer classifications; only the inherited generic operations.
 */
@Service
public class ServiceClassificacaoClientesImpl extends ServiceGenericEntityImpl<ClassificacaoClientes, Long, DaoClassificacaoClientesImpl> {

    /**
     * The DAO bean is injected here, so the service cannot exist without it.
     */
    @Autowired
    public ServiceClassificacaoClientesImpl(DaoClassificacaoClientesImpl dao) {
        // The DAO is handed to the generic base, which works through it.
        super(dao);
    }
}
