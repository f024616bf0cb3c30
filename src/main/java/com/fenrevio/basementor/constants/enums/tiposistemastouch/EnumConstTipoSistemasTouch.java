package com.fenrevio.basementor.constants.enums.tiposistemastouch;


public enum EnumConstTipoSistemasTouch {

    MENTOR_BD(0, "Mentor bd");

    public final short value;
    private final String descricao;

    EnumConstTipoSistemasTouch(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
