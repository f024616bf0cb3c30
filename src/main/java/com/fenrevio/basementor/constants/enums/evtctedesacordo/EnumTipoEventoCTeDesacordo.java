package com.fenrevio.basementor.constants.enums.evtctedesacordo;


public enum EnumTipoEventoCTeDesacordo {

    EVENTO_CANCELAMENTO(0, "Evento cancelamento"),
    EVENTO_NORMAL(1, "Evento normal");

    public final short value;
    private final String descricao;

    EnumTipoEventoCTeDesacordo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
