package com.fenrevio.basementor.constants.enums.impostos.ir;


public enum EnumConstTipoCalcIr {

    CALCULAR_NORMAL(0, "Calcular normal"),
    HABILITAR(1, "Habilitar"),
    NAO_CALCULAR(2, "Nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcIr(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstTipoCalcIr get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstTipoCalcIr e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
