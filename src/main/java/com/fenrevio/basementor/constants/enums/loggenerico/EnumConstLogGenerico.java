package com.fenrevio.basementor.constants.enums.loggenerico;


public enum EnumConstLogGenerico {

;

    public final short value;
    private final String descricao;

    EnumConstLogGenerico(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
