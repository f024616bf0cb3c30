package com.fenrevio.basementor.constants.enums.logusuarios;


public enum EnumConstLogVersaoUsuarios {

    LOG_VERSAO_1(0, "Log versao 1");

    public final short value;
    private final String descricao;

    EnumConstLogVersaoUsuarios(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
