package com.fenrevio.basementor.constants.enums.linkpagamento.asass;


public enum EnumConstStatusCobrancaAsass {

    CONFIRMED(0, "Confirmed"),
    OVERDUE(1, "Overdue"),
    RECEIVED(2, "Received"),
    REFUNDED(3, "Refunded");

    public final short value;
    private final String descricao;

    EnumConstStatusCobrancaAsass(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstStatusCobrancaAsass get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
