package com.fenrevio.basementorrules.constants;

/**
 * Whether a tax of the tax reform (CBS, IBS, IS) is calculated or kept as typed.
 */
public enum EnumConstTipoCalcImp {

    CALCULAR_NORMAL(0, "Calcular normal"),
    NAO_CALCULAR(1, "Nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcImp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
