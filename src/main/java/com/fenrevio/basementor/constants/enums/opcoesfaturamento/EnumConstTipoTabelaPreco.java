package com.fenrevio.basementor.constants.enums.opcoesfaturamento;


public enum EnumConstTipoTabelaPreco {

    TABELA_PRECO_CODIGO(0, "Tabela preco codigo"),
    TABELA_PRECO_DINAMICA(1, "Tabela preco dinamica");

    public final short value;
    private final String descricao;

    EnumConstTipoTabelaPreco(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
