package com.fenrevio.basementor.constants.enums.impostos.sestsenat;

/**
 * How the SEST/SENAT of a fiscal model is calculated (0 none, 1 normal).
 */
public enum EnumConstTipoCalcSestSenat {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR_NORMAL(1, "Calcular normalmente");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcSestSenat(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoCalcSestSenat get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoCalcSestSenat e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
