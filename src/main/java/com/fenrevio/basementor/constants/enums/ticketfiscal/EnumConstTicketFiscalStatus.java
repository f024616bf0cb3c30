package com.fenrevio.basementor.constants.enums.ticketfiscal;

/**
 * Status of a fiscal ticket (TicketFiscal.status).
 */
public enum EnumConstTicketFiscalStatus {

    ABERTO(0, "Aberto"),
    FECHADA(1, "Fechado"),
    CANCELADO(2, "Cancelado");

    public final short value;
    private final String descricao;

    EnumConstTicketFiscalStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTicketFiscalStatus get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTicketFiscalStatus e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
