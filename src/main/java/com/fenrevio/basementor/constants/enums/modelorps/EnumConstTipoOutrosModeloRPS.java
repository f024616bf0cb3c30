package com.fenrevio.basementor.constants.enums.modelorps;


public enum EnumConstTipoOutrosModeloRPS {

    TIPO_OUTROS_CALCULAR(0, "Tipo outros calcular"),
    TIPO_OUTROS_NAO_CALCULAR(1, "Tipo outros nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoOutrosModeloRPS(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
