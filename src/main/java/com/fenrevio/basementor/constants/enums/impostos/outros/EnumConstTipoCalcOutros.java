package com.fenrevio.basementor.constants.enums.impostos.outros;

/**
 * How the other taxes of a fiscal model are calculated: 0 none, 1 normal, 2 field enabled for typing.
 */
public enum EnumConstTipoCalcOutros {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR_NORMAL(1, "Calcular normalmente"),
    HABILITAR(2, "Habilitar o campo para informar");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcOutros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoCalcOutros get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoCalcOutros e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
