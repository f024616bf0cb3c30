package com.fenrevio.basementor.constants.enums.impostos.lei10833;

/**
 * How the withholdings of Law 10.833 (PIS/COFINS/CSLL on services) are calculated (0 none, 1 normal).
 */
public enum EnumConstTipoCalcLei10833 {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR_NORMAL(1, "Calcular normalmente");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcLei10833(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoCalcLei10833 get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoCalcLei10833 e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
