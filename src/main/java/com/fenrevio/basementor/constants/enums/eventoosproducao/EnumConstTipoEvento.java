/*
 * Codes the three fixed kinds of production service-order event from 0 to 2: opening and closing,
 * preventive or corrective maintenance, and functional stop.
 */
package com.fenrevio.basementor.constants.enums.eventoosproducao;

/**
 * Fixed kinds of the event types of production service orders.
 */
public enum EnumConstTipoEvento {

    ABERTURA_ENCERRAMENTO(0, "Abertura e encerramento"),
    PREVENTIVA_CORRETIVA(1, "Manutenção preventiva ou corretiva"),
    PARADA_FUNCIONAL(2, "Parada funcional");

    public final short value;
    private final String descricao;

    EnumConstTipoEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the short code boxed as a Short.
     */
    public Short getValue() {
        return value;
    }
}
