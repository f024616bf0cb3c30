package com.fenrevio.basementor.constants.enums.analisecusto;

/**
 * Cost used by the sale-price analysis of a product.
 */
public enum EnumConstTipoCusto {

    PRECO_MEDIO(0, "Preço médio"),
    ULTIMO_CUSTO(1, "Último custo"),
    VALOR_VENDA_TABELA_BASE(2, "Valor de venda da tabela base");

    public final short value;
    private final String descricao;

    EnumConstTipoCusto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoCusto get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoCusto e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
