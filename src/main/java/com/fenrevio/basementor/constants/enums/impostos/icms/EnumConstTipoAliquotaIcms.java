package com.fenrevio.basementor.constants.enums.impostos.icms;

/**
 * Source of the own ICMS rate of a fiscal model: 0 no ICMS, 1 product rate, 2 rate typed on the model,
 * 3 interstate rate.
 */
public enum EnumConstTipoAliquotaIcms {

    ALIQ_ICMS_SEM_INCIDENCIA(0, "Sem incidência"),
    ALIQ_ICMS_PRODUTO(1, "Alíquota do produto"),
    ALIQ_ICMS_INFORMADA(2, "Alíquota informada no modelo"),
    ALIQ_ICMS_INTERESTADUAL(3, "Alíquota interestadual");

    public final short value;
    private final String descricao;

    EnumConstTipoAliquotaIcms(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoAliquotaIcms get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoAliquotaIcms e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
