package com.fenrevio.basementor.constants.enums.opcoesfaturamento;


public enum EnumConstOpFatTipoReservaEstPedido {

    BLOQUEAR_CASO_QTD_INSUFICIENTE(0, "Bloquear caso qtd insuficiente");

    public final short value;
    private final String descricao;

    EnumConstOpFatTipoReservaEstPedido(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstOpFatTipoReservaEstPedido get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
