/*
 * Spring service bean for EventoComprovanteEntrega records with Long keys; it adds no methods, so
 * callers use only the generic base operations backed by the DAO.
 */
package com.fenrevio.basementorservice.service.impl.eventocomprovanteentrega;

import com.fenrevio.basementor.model.vo.EventoComprovanteEntrega;
import com.fenrevio.basementorservice.dao.impl.DaoEventoComprovanteEntregaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the delivery-receipt events; only the inherited generic operations.
 */
@Service
public class ServiceEventoComprovanteEntregaImpl extends ServiceGenericEntityImpl<EventoComprovanteEntrega, Long, DaoEventoComprovanteEntregaImpl> {

    /**
     * Spring injects the DAO bean through this constructor.
     */
    @Autowired
    public ServiceEventoComprovanteEntregaImpl(DaoEventoComprovanteEntregaImpl dao) {
        // The base class keeps this DAO for its inherited operations.
        super(dao);
    }
}
