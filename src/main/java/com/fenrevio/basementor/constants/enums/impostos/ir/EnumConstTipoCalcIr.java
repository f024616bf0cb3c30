package com.fenrevio.basementor.constants.enums.impostos.ir;

/**
 * How the income tax (IR) of a fiscal model is calculated: 0 none, 1 normal, 2 field enabled for typing.
 */
public enum EnumConstTipoCalcIr {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR_NORMAL(1, "Calcular normalmente"),
    HABILITAR(2, "Habilitar o campo para informar");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcIr(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoCalcIr get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoCalcIr e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
