package com.fenrevio.basementor.constants.enums.impostos.icms;

/**
 * Whether the ICMS rate difference (diferencial de alíquota) is calculated.
 */
public enum EnumConstTipoCalculoDiferencaAliquota {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR(1, "Calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalculoDiferencaAliquota(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
