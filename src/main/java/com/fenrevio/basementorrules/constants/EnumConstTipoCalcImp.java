package com.fenrevio.basementorrules.constants;


public enum EnumConstTipoCalcImp {

    CALCULAR_NORMAL(0, "Calcular normal"),
    NAO_CALCULAR(1, "Nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcImp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
