package com.fenrevio.basementor.constants.enums.impostos.taxasanidanimal;

/**
 * How the animal health fee (taxa de sanidade animal) is calculated.
 */
public enum EnumConstCalcTipoTaxaSanidAnimal {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR_NORMAL(1, "Calcular normalmente");

    public final short value;
    private final String descricao;

    EnumConstCalcTipoTaxaSanidAnimal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
