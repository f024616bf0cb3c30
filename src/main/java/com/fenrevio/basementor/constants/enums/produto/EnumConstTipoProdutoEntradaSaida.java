package com.fenrevio.basementor.constants.enums.produto;

/**
 * Filter of products by their movement (Produto.entradaSaida, 0 entry, 1 exit); TODOS does not filter.
 */
public enum EnumConstTipoProdutoEntradaSaida {

    ENTRADA(0, "Entrada"),
    SAIDA(1, "Saída"),
    TODOS(2, "Todos");

    public final short value;
    private final String descricao;

    EnumConstTipoProdutoEntradaSaida(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
