package com.fenrevio.basementorservice.service.impl.eventocomprovanteentrega;

import com.fenrevio.basementor.model.vo.EventoComprovanteEntrega;

public class ServiceEventoComprovanteEntregaImpl {

    public void delete(EventoComprovanteEntrega eventoComprovanteEntrega) {
        // DRAFT-BODY
    }

    public EventoComprovanteEntrega saveOrUpdate(EventoComprovanteEntrega eventoComprovanteEntrega) {
        // DRAFT-BODY
        return null;
    }
}
