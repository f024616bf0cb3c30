package com.fenrevio.basementor.constants.enums.centroestoque;


public enum EnumConstCentroEstDisponibilidade {

    DISPON_TIPO_CENTRO_EST_DISPONIVEL(0, "Dispon tipo centro est disponivel"),
    DISPON_TIPO_CENTRO_EST_TODOS(1, "Dispon tipo centro est todos");

    public final short value;
    private final String descricao;

    EnumConstCentroEstDisponibilidade(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
