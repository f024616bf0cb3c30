package com.fenrevio.basementor.constants.enums.ticketfiscalterceiros;


public enum EnumConstTicketFiscalTerceirosStatus {

    FECHADA(0, "Fechada");

    public final short value;
    private final String descricao;

    EnumConstTicketFiscalTerceirosStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
