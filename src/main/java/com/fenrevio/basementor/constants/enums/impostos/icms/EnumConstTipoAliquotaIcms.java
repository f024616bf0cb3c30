package com.fenrevio.basementor.constants.enums.impostos.icms;


public enum EnumConstTipoAliquotaIcms {

    ALIQ_ICMS_INFORMADA(0, "Aliq icms informada"),
    ALIQ_ICMS_INTERESTADUAL(1, "Aliq icms interestadual"),
    ALIQ_ICMS_PRODUTO(2, "Aliq icms produto"),
    ALIQ_ICMS_SEM_INCIDENCIA(3, "Aliq icms sem incidencia");

    public final short value;
    private final String descricao;

    EnumConstTipoAliquotaIcms(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    public static EnumConstTipoAliquotaIcms get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstTipoAliquotaIcms e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
