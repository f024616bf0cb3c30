package com.fenrevio.basementor.constants.enums;


public enum EnumBaseInterface {

;

    public final short value;
    private final String descricao;

    EnumBaseInterface(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
