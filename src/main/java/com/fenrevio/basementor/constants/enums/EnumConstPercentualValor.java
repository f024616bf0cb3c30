package com.fenrevio.basementor.constants.enums;

/**
 * Whether a price-table change is given as a percentage or as a value.
 */
public enum EnumConstPercentualValor {

    PERCENTUAL(0, "Percentual"),
    VALOR(1, "Valor");

    public final short value;
    private final String descricao;

    EnumConstPercentualValor(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
