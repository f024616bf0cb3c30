package com.fenrevio.basementorclientwebservices.nfe.model.ret.comprovanteentrega;

import lombok.Getter;
import lombok.Setter;

/**
 * Return of one delivery-receipt event: status, reason, registration time (ISO with offset),
 * protocol and sequence, as text.
 */
@Getter
@Setter
public class NFRetornoDetEvtComprovanteEntrega {

    private Evento evento;

    @Getter
    @Setter
    public static class Evento {

        private String status;
        private String motivo;
        private String dataRegistroEvento;
        private String numeroProtocolo;
        private String sequencia;
    }
}
