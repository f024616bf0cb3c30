package com.fenrevio.basementor.constants.enums.ticketfiscal;


public enum EnumConstTicketFiscalStatus {

    ABERTO(0, "Aberto"),
    CANCELADO(1, "Cancelado"),
    FECHADA(2, "Fechada");

    public final short value;
    private final String descricao;

    EnumConstTicketFiscalStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
