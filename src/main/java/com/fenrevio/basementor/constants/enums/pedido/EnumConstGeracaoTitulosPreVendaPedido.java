/*
 * Declares one generation mode, NAO_GERAR_TITULOS with value 0, and exposes its code and label.
 */
package com.fenrevio.basementor.constants.enums.pedido;

/**
 * How an order situation generates the financial titles of pre-sales/NFC-e (SituacaoPedidos.gerarFinanceiroNFCe).
 */
public enum EnumConstGeracaoTitulosPreVendaPedido {

    NAO_GERAR_TITULOS(0, "Não gerar títulos");

    public final short value;
    private final String descricao;

    EnumConstGeracaoTitulosPreVendaPedido(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the primitive short rather than a boxed Short as most sibling enums do.
     */
    public short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
