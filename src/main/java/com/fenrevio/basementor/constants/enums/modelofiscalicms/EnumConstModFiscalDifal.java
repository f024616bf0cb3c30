package com.fenrevio.basementor.constants.enums.modelofiscalicms;

/**
 * Whether the ICMS rate difference (DIFAL) to the destination state is calculated by a fiscal model.
 */
public enum EnumConstModFiscalDifal {

    TIPO_DIFAL_NAO_CALCULAR(0, "Não calcular"),
    TIPO_DIFAL_CALCULAR(1, "Calcular");

    public final short value;
    private final String descricao;

    EnumConstModFiscalDifal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstModFiscalDifal get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstModFiscalDifal e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
