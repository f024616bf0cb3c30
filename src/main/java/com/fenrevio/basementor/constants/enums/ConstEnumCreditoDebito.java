package com.fenrevio.basementor.constants.enums;


public enum ConstEnumCreditoDebito {

    CREDITO(0, "Credito");

    public final short value;
    private final String descricao;

    ConstEnumCreditoDebito(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
