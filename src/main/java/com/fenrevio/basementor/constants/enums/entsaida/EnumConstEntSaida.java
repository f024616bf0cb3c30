package com.fenrevio.basementor.constants.enums.entsaida;


public enum EnumConstEntSaida {

    SAIDA(0, "Saida");

    public final short value;
    private final String descricao;

    EnumConstEntSaida(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public int getValue() {
        // DRAFT-BODY
        return 0;
    }
}
