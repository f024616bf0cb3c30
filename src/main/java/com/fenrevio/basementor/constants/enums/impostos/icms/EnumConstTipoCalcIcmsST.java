package com.fenrevio.basementor.constants.enums.impostos.icms;

/**
 * How the ICMS ST of a fiscal model is calculated: not at all, by the ST category or by the ICMS ST item model.
 */
public enum EnumConstTipoCalcIcmsST {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR_CATEGORIA(1, "Calcular pela categoria de ST"),
    CALCULAR_MODELO_ICMSST(2, "Calcular pelo modelo de ICMS ST");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcIcmsST(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoCalcIcmsST get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoCalcIcmsST e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
