package com.fenrevio.basementor.constants.enums;


public enum EnumConstPercentualValor {

    PERCENTUAL(0, "Percentual");

    public final short value;
    private final String descricao;

    EnumConstPercentualValor(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
