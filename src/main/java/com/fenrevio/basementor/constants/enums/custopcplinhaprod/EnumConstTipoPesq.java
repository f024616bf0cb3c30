package com.fenrevio.basementor.constants.enums.custopcplinhaprod;


public enum EnumConstTipoPesq {

    FORMULACAO(0, "Formulacao"),
    FORMULACAO_PRINCIPAL_SOMENTE(1, "Formulacao principal somente"),
    GRUPO_PRODUTOS(2, "Grupo produtos"),
    PRODUTO(3, "Produto");

    public final short value;
    private final String descricao;

    EnumConstTipoPesq(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
