package com.fenrevio.basementor.constants.enums.impostos.icms;


public enum EnumConstTipoCalcIcmsST {

    CALCULAR_CATEGORIA(0, "Calcular categoria"),
    CALCULAR_MODELO_ICMSST(1, "Calcular modelo icmsst"),
    NAO_CALCULAR(2, "Nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcIcmsST(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstTipoCalcIcmsST get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstTipoCalcIcmsST e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
