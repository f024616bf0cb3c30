/*
 * Version codes of user action logs, held as short values 1 and 2 with a description kept beside
 * each constant.
 */
package com.fenrevio.basementor.constants.enums.logusuarios;

/**
 * Versions of the user action logs.
 */
public enum EnumConstLogVersaoUsuarios {

    LOG_VERSAO_1(1, "Versão 1"),
    LOG_VERSAO_2(2, "Versão 2");

    public final short value;
    private final String descricao;

    EnumConstLogVersaoUsuarios(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
