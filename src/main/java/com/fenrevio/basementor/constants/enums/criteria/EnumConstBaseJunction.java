package com.fenrevio.basementor.constants.enums.criteria;


public enum EnumConstBaseJunction {

    CONJUNCTION(0, "Conjunction");

    public final short value;
    private final String descricao;

    EnumConstBaseJunction(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
