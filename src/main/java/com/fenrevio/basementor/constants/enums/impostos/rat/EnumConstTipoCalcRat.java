package com.fenrevio.basementor.constants.enums.impostos.rat;

/**
 * Whether the RAT of a third-party invoice item is calculated (model code 1 calculates).
 */
public enum EnumConstTipoCalcRat {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR_NORMAL(1, "Calcular normalmente");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcRat(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
