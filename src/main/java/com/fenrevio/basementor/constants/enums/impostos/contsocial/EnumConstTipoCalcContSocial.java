package com.fenrevio.basementor.constants.enums.impostos.contsocial;

/**
 * How the social contribution (CSLL) of a fiscal model is calculated: 0 none, 1 normal, 2 field enabled for typing.
 */
public enum EnumConstTipoCalcContSocial {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR_NORMAL(1, "Calcular normalmente"),
    HABILITAR(2, "Habilitar o campo para informar");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcContSocial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoCalcContSocial get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoCalcContSocial e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
