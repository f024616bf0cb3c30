package com.fenrevio.basementor.constants.enums.produto;


public enum EnumConstTipoProdutoEntradaSaida {

    TODOS(0, "Todos");

    public final short value;
    private final String descricao;

    EnumConstTipoProdutoEntradaSaida(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
