package com.fenrevio.basementor.constants.enums.eventosfiscais;


public enum EnumConstTributoCreditadoEventosFiscais {

    TRIBUTO_CBS(0, "Tributo cbs"),
    TRIBUTO_IBS(1, "Tributo ibs");

    public final short value;
    private final String descricao;

    EnumConstTributoCreditadoEventosFiscais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
