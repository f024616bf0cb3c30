package com.fenrevio.basementor.constants.enums.controleentreganotapropria;

/**
 * Kind of the delivery control of an own invoice.
 */
public enum EnumConstControleEntregaNotaPropriaTipo {

    PEDIDO(0, "Pedido");

    public final short value;
    private final String descricao;

    EnumConstControleEntregaNotaPropriaTipo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
