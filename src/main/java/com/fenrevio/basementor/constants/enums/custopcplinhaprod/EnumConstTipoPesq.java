package com.fenrevio.basementor.constants.enums.custopcplinhaprod;

/**
 * What the cost analysis of a production line is run for.
 */
public enum EnumConstTipoPesq {

    PRODUTO(0, "Produto"),
    GRUPO_PRODUTOS(1, "Grupo de produtos"),
    FORMULACAO(2, "Formulação"),
    FORMULACAO_PRINCIPAL_SOMENTE(3, "Somente a formulação principal");

    public final short value;
    private final String descricao;

    EnumConstTipoPesq(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
