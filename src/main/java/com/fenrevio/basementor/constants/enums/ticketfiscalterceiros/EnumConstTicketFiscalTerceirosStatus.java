/*
 * Three third-party ticket states, each a short code from 0 to 2 with a label; getValue returns
 * the code boxed as Short.
 */
package com.fenrevio.basementor.constants.enums.ticketfiscalterceiros;

/**
 * Status of a third-party fiscal ticket (TicketFiscalTerceiros.status).
 */
public enum EnumConstTicketFiscalTerceirosStatus {

    ABERTO(0, "Aberto"),
    /**
     * FECHADA is labelled "Fechado", and getValue returns 1 for it.
     */
    FECHADA(1, "Fechado"),
    CANCELADO(2, "Cancelado");

    public final short value;
    private final String descricao;

    EnumConstTicketFiscalTerceirosStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
