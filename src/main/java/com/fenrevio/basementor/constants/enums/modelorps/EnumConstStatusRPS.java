/*
 * RPS status codes, 1 normal and 2 cancelled, narrowed from int to short in the constructor and
 * returned by getValue as a primitive.
 */
package com.fenrevio.basementor.constants.enums.modelorps;

/**
 * Status of an RPS (ABRASF codes: 1 normal, 2 cancelled).
 */
public enum EnumConstStatusRPS {

    RPS_NORMAL(1, "Normal"),
    RPS_CANCELADO(2, "Cancelado");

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
