/*
 * Three purchase-order statuses, coded 0 open, 1 closed and 2 cancelled.
 */
package com.fenrevio.basementor.constants.enums.ordemcompra;

/**
 * Status of a purchase order (StatusOrdemCompra.status).
 */
public enum EnumConstOrdemCompraStatus {

    ABERTO(0, "Aberta"),
    FECHADA(1, "Fechada"),
    CANCELADO(2, "Cancelada");

    public final short value;
    private final String descricao;

    EnumConstOrdemCompraStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the primitive short, unlike the Short returned by
     * EnumConstStatusOrdemServico.getValue, so the result can never be null.
     */
    public short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
