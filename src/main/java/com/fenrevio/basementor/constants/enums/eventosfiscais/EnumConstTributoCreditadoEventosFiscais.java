/*
 * Maps the credited taxes IBS and CBS to the short codes 1 and 2; getEnumId returns that code
 * boxed as a Short.
 */
package com.fenrevio.basementor.constants.enums.eventosfiscais;

/**
 * Tax whose credit a fiscal event transfers.
 */
public enum EnumConstTributoCreditadoEventosFiscais {

    TRIBUTO_IBS(1, "IBS"),
    TRIBUTO_CBS(2, "CBS");

    public final short value;
    private final String descricao;

    EnumConstTributoCreditadoEventosFiscais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
