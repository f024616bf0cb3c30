/*
 * Single-constant enum naming the kind of a sale-price analysis; getEnumId returns its short id
 * boxed as a Short.
 */
package com.fenrevio.basementor.constants.enums.analiseprecovendaproduto;

/**
 * Kind of a product sale-price analysis.
 */
public enum EnumConstAnalisePrecoVendaProduto {

    /**
     * With one constant, 0 is the only id getEnumId can return.
     */
    PRECO_VENDA(0, "Preço de venda");

    public final short value;
    private final String descricao;

    EnumConstAnalisePrecoVendaProduto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
