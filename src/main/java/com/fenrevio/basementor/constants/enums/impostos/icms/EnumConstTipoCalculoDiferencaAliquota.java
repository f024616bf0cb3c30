package com.fenrevio.basementor.constants.enums.impostos.icms;


public enum EnumConstTipoCalculoDiferencaAliquota {

    NAO_CALCULAR(0, "Nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalculoDiferencaAliquota(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
