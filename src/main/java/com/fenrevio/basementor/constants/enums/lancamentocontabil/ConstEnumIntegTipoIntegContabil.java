/*
 * Two-state flag for whether an operation is integrated into the accounting, stored as short 0 or
 * 1.
 */
package com.fenrevio.basementor.constants.enums.lancamentocontabil;

/**
 * Whether an operation is integrated into the accounting.
 */
public enum ConstEnumIntegTipoIntegContabil {

    NAO_INTEGRAR(0, "Não integrar"),
    INTEGRAR(1, "Integrar");

    public final short value;
    private final String descricao;

    ConstEnumIntegTipoIntegContabil(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Boxes the short into a Short on each call.
     */
    public Short getValue() {
        return value;
    }
}
