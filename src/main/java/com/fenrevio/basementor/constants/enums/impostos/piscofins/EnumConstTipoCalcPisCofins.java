package com.fenrevio.basementor.constants.enums.impostos.piscofins;

/**
 * Whether PIS/COFINS (normal or ST) is calculated (0 no, 1 yes).
 */
public enum EnumConstTipoCalcPisCofins {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR(1, "Calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcPisCofins(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getShortValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoCalcPisCofins get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoCalcPisCofins e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
