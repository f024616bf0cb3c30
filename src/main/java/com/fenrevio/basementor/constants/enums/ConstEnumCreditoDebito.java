package com.fenrevio.basementor.constants.enums;

/**
 * Side of an accounting entry, stored in the debitoCredito column of a bem.
 */
public enum ConstEnumCreditoDebito {

    DEBITO(0, "Débito"),
    CREDITO(1, "Crédito");

    public final short value;
    private final String descricao;

    ConstEnumCreditoDebito(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
