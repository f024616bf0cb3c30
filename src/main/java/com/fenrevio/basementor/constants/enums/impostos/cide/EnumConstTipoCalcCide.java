package com.fenrevio.basementor.constants.enums.impostos.cide;

/**
 * How the CIDE of a fiscal model is calculated (0 no calculation, 1 normal).
 */
public enum EnumConstTipoCalcCide {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR_NORMAL(1, "Calcular normalmente");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcCide(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoCalcCide get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoCalcCide e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
