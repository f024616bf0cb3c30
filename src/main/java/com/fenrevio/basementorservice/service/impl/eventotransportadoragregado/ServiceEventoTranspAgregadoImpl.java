/*
 * Registers a Spring service for EventoTranspAgregado entities with Long ids. It adds nothing of
 * its own: it passes its DAO to the base class and relies on that class's generic entity
 * operations.
 */
package com.fenrevio.basementorservice.service.impl.eventotransportadoragregado;

import com.fenrevio.basementor.model.vo.EventoTranspAgregado;
import com.fenrevio.basementorservice.dao.impl.DaoEventoTranspAgregadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceEventoTranspAgregadoImpl extends ServiceGenericEntityImpl<EventoTranspAgregado, Long, DaoEventoTranspAgregadoImpl> {

    public ServiceEventoTranspAgregadoImpl(DaoEventoTranspAgregadoImpl genericDao) {
        super(genericDao);
    }

}
