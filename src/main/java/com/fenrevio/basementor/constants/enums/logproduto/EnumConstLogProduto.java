package com.fenrevio.basementor.constants.enums.logproduto;

/**
 * Kinds of product log; the value is the code stored in the log.
 */
public enum EnumConstLogProduto {

    DESCRICAO_NOME_PRODUTO("DESCRICAO_NOME_PRODUTO", "Alteração da descrição/nome do produto");

    public final String value;
    private final String descricao;

    EnumConstLogProduto(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }
}
