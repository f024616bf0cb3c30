package com.fenrevio.basementor.constants.enums.evtctedesacordo;

/**
 * Kind of a fiscal event record: the event itself or its cancellation.
 */
public enum EnumTipoEventoCTeDesacordo {

    EVENTO_NORMAL(0, "Evento"),
    EVENTO_CANCELAMENTO(1, "Cancelamento do evento");

    public final short value;
    private final String descricao;

    EnumTipoEventoCTeDesacordo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getCodigo() {
        return value;
    }

    public Short getEnumId() {
        return value;
    }

    public Short getValue() {
        return value;
    }
}
