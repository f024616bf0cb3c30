package com.fenrevio.basementor.constants.enums.opcoesfaturamento;

/**
 * Kind of price table used by the billing: price tables by code or dynamic price tables.
 */
public enum EnumConstTipoTabelaPreco {

    TABELA_PRECO_CODIGO(0, "Tabela de preços por código"),
    TABELA_PRECO_DINAMICA(1, "Tabela de preços dinâmica");

    public final short value;
    private final String descricao;

    EnumConstTipoTabelaPreco(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
