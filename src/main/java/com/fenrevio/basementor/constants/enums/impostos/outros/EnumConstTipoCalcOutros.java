package com.fenrevio.basementor.constants.enums.impostos.outros;


public enum EnumConstTipoCalcOutros {

    CALCULAR_NORMAL(0, "Calcular normal"),
    HABILITAR(1, "Habilitar"),
    NAO_CALCULAR(2, "Nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcOutros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstTipoCalcOutros get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstTipoCalcOutros e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
