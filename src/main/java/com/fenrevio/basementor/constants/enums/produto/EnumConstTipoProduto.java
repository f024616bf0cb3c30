package com.fenrevio.basementor.constants.enums.produto;

/**
 * Kind of a product (Produto.tipoProduto): goods (0) or service (1).
 */
public enum EnumConstTipoProduto {

    PRODUTO(0, "Produto"),
    SERVICO(1, "Serviço");

    public final short value;
    private final String descricao;

    EnumConstTipoProduto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoProduto get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoProduto e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
