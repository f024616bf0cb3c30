package com.fenrevio.basementor.constants.enums.logproduto;


public enum EnumConstLogProduto {

    DESCRICAO_NOME_PRODUTO(0, "Descricao nome produto");

    public final short value;
    private final String descricao;

    EnumConstLogProduto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
