package com.fenrevio.basementor.constants.enums.avaliadorexptabexp;


public enum EnumConstExpTabExp {

;

    public final short value;
    private final String descricao;

    EnumConstExpTabExp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
