package com.fenrevio.basementor.constants.enums.cotacaoCompra;

/**
 * Price compared to choose the best supplier of a purchase quotation: unit value or total.
 */
public enum EnumConstPrecoItemCotacaoCompra {

    VALOR_UNITARIO(0, "Valor unitário"),
    VALOR_TOTAL(1, "Valor total");

    public final short value;
    private final String descricao;

    EnumConstPrecoItemCotacaoCompra(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
