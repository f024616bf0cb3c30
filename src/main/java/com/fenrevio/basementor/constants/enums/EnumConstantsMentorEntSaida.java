package com.fenrevio.basementor.constants.enums;


public enum EnumConstantsMentorEntSaida {

    ENTRADA(0, "Entrada"),
    SAIDA(1, "Saida");

    public final short value;
    private final String descricao;

    EnumConstantsMentorEntSaida(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
