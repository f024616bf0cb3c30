package com.fenrevio.basementor.constants.enums.cliente;


public enum EnumConstCategoriaCbsIbs {

    GERAL(0, "Geral");

    public final short value;
    private final String descricao;

    EnumConstCategoriaCbsIbs(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValueLong() {
        return (long) value;
    }
}
