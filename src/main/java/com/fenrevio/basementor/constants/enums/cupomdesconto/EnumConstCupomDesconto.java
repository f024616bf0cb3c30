/*
 * Status of a discount coupon, stored as a short code: 0 while it is open, 1 once it has been
 * used.
 */
package com.fenrevio.basementor.constants.enums.cupomdesconto;

/**
 * Status of a discount coupon.
 */
public enum EnumConstCupomDesconto {

    ABERTO(0, "Aberto"),
    UTILIZADO(1, "Utilizado");

    public final short value;
    private final String descricao;

    EnumConstCupomDesconto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the code boxed as a Short, for example 1 for UTILIZADO.
     */
    public Short getValue() {
        return value;
    }
}
