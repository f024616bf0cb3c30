package com.fenrevio.basementor.constants.enums.modelofiscal;


public enum EnumConstTipoIss {

    TIPO_ISS_NAO_CALCULAR(0, "Tipo iss nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoIss(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
