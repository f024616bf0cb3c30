package com.fenrevio.basementor.constants.enums.centroestoque;


public enum EnumConstCentroEstPadraoOutros {

    TIPO_CENTRO_ESTOQUE_PADRAO(0, "Tipo centro estoque padrao");

    public final short value;
    private final String descricao;

    EnumConstCentroEstPadraoOutros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
