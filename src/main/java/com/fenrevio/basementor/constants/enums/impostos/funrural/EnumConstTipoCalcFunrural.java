package com.fenrevio.basementor.constants.enums.impostos.funrural;

/**
 * How the Funrural of a fiscal model is calculated (0 no calculation, 1 normal).
 */
public enum EnumConstTipoCalcFunrural {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR_NORMAL(1, "Calcular normalmente");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcFunrural(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoCalcFunrural get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoCalcFunrural e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
