package com.fenrevio.basementor.constants.enums.produto;


public enum EnumConstIdentificacaoProduto {

    CODIGO_AUXILIAR(0, "Codigo auxiliar"),
    IDENTIFICADOR(1, "Identificador");

    public final short value;
    private final String descricao;

    EnumConstIdentificacaoProduto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
