package com.fenrevio.basementor.constants.enums.impostos.rat;


public enum EnumConstTipoCalcRat {

    CALCULAR_NORMAL(0, "Calcular normal"),
    NAO_CALCULAR(1, "Nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcRat(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
