package com.fenrevio.basementor.constants.enums.impostos.taxasanidanimal;


public enum EnumConstCalcTipoTaxaSanidAnimal {

    CALCULAR_NORMAL(0, "Calcular normal");

    public final short value;
    private final String descricao;

    EnumConstCalcTipoTaxaSanidAnimal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
