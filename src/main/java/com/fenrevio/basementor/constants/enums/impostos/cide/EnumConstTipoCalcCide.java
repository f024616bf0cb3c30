package com.fenrevio.basementor.constants.enums.impostos.cide;


public enum EnumConstTipoCalcCide {

    CALCULAR_NORMAL(0, "Calcular normal");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcCide(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
