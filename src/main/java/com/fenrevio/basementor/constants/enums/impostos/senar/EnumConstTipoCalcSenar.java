package com.fenrevio.basementor.constants.enums.impostos.senar;


public enum EnumConstTipoCalcSenar {

    CALCULAR_NORMAL(0, "Calcular normal"),
    NAO_CALCULAR(1, "Nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcSenar(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
