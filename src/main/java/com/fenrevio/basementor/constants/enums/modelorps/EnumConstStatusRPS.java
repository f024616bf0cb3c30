package com.fenrevio.basementor.constants.enums.modelorps;


public enum EnumConstStatusRPS {

    RPS_CANCELADO(0, "Rps cancelado"),
    RPS_NORMAL(1, "Rps normal");

    public final short value;
    private final String descricao;

    EnumConstStatusRPS(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
