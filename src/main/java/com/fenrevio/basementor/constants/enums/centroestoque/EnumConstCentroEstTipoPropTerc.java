package com.fenrevio.basementor.constants.enums.centroestoque;


public enum EnumConstCentroEstTipoPropTerc {

    TIPO_CENTRO_ESTOQUE_PROPRIO(0, "Tipo centro estoque proprio"),
    TIPO_CENTRO_ESTOQUE_TERCEIROS(1, "Tipo centro estoque terceiros");

    public final short value;
    private final String descricao;

    EnumConstCentroEstTipoPropTerc(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public static EnumConstCentroEstTipoPropTerc get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
