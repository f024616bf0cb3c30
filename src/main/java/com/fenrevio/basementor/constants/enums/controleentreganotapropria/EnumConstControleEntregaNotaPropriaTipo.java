package com.fenrevio.basementor.constants.enums.controleentreganotapropria;


public enum EnumConstControleEntregaNotaPropriaTipo {

    PEDIDO(0, "Pedido");

    public final short value;
    private final String descricao;

    EnumConstControleEntregaNotaPropriaTipo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
