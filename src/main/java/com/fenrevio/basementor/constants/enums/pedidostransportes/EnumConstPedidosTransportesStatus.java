/*
 * Declares a single transport order status, ABERTO with value 0, as a short code with a label.
 */
package com.fenrevio.basementor.constants.enums.pedidostransportes;

/**
 * Status of a transport order (PedidosTransportes.status).
 */
public enum EnumConstPedidosTransportesStatus {

    ABERTO(0, "Aberto");

    public final short value;
    private final String descricao;

    EnumConstPedidosTransportesStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Boxes the code to Short for callers that need the object type.
     */
    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
