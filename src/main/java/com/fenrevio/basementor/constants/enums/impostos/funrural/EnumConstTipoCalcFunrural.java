package com.fenrevio.basementor.constants.enums.impostos.funrural;


public enum EnumConstTipoCalcFunrural {

    CALCULAR_NORMAL(0, "Calcular normal");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcFunrural(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(Short shortValue) {
        // DRAFT-BODY
        return null;
    }

    public static Object get(Integer integer) {
        // DRAFT-BODY
        return null;
    }
}
