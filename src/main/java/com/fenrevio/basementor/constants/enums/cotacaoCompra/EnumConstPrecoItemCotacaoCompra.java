package com.fenrevio.basementor.constants.enums.cotacaoCompra;


public enum EnumConstPrecoItemCotacaoCompra {

    VALOR_UNITARIO(0, "Valor unitario");

    public final short value;
    private final String descricao;

    EnumConstPrecoItemCotacaoCompra(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
