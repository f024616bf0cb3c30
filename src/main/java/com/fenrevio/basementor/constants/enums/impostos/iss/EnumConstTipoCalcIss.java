package com.fenrevio.basementor.constants.enums.impostos.iss;

/**
 * How the ISS of a fiscal model is calculated.
 */
public enum EnumConstTipoCalcIss {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR_NORMAL(1, "Calcular normalmente"),
    CALCULAR_RETIDO(2, "Calcular ISS retido"),
    EXIBIR_ALIQ_NAO_CALC(3, "Exibir a alíquota sem calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcIss(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getShortValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoCalcIss get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoCalcIss e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
