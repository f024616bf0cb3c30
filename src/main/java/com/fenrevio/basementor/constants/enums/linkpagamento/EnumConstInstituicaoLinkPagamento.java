/*
 * Names the payment institution behind a payment link, stored as a short; Asaas is code 0.
 */
package com.fenrevio.basementor.constants.enums.linkpagamento;

/**
 * Payment institutions of the payment links.
 */
public enum EnumConstInstituicaoLinkPagamento {

    ASAAS(0, "Asaas");

    public final short value;
    private final String descricao;

    EnumConstInstituicaoLinkPagamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the code boxed as a Short.
     */
    public Short getEnumId() {
        return value;
    }
}
