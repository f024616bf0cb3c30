package com.fenrevio.basementor.constants.enums.modelorps;


public enum EnumConstTipoISSModeloRPS {

    TIPO_ISS_EXIBIR_ALIQ_BC_NAO_CALC(0, "Tipo iss exibir aliq bc nao calc"),
    TIPO_ISS_NAO_CALCULAR(1, "Tipo iss nao calcular"),
    TIPO_ISS_NORMAL(2, "Tipo iss normal"),
    TIPO_ISS_RETIDO(3, "Tipo iss retido");

    public final short value;
    private final String descricao;

    EnumConstTipoISSModeloRPS(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
