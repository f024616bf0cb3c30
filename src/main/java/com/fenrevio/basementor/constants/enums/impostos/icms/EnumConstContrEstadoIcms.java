package com.fenrevio.basementor.constants.enums.impostos.icms;


public enum EnumConstContrEstadoIcms {

    CONTRIBUINTE(0, "Contribuinte"),
    ISENTO(1, "Isento"),
    NAO_CONTRIBUINTE(2, "Nao contribuinte");

    public final short value;
    private final String descricao;

    EnumConstContrEstadoIcms(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public static EnumConstContrEstadoIcms get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstContrEstadoIcms e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
