package com.fenrevio.basementor.constants.enums.impostos.lei10833;


public enum EnumConstTipoCalcLei10833 {

    CALCULAR_NORMAL(0, "Calcular normal");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcLei10833(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(Integer integer) {
        // DRAFT-BODY
        return null;
    }
}
