package com.fenrevio.basementor.constants.enums.impostos.senar;

/**
 * Whether the SENAR of a third-party invoice item is calculated (model code 1 calculates).
 */
public enum EnumConstTipoCalcSenar {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR_NORMAL(1, "Calcular normalmente");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcSenar(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
