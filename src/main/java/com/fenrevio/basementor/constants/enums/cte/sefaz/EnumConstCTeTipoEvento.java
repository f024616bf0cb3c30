/*
 * Codes the CT-e event types by their six-digit SEFAZ tpEvento number: 110110 for the correction
 * letter and 110111 for cancellation.
 */
package com.fenrevio.basementor.constants.enums.cte.sefaz;

/**
 * CT-e event types (tpEvento) of the SEFAZ layout.
 */
public enum EnumConstCTeTipoEvento {

    CARTA_CORRECAO(110110L, "Carta de correção"),
    CANCELAMENTO(110111L, "Cancelamento");

    /**
     * Kept as a primitive long; getValue returns it boxed.
     */
    public final long value;
    private final String descricao;

    EnumConstCTeTipoEvento(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Long getValue() {
        return value;
    }
}
