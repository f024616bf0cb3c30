package com.fenrevio.basementor.constants.enums.tiposistemastouch;

/**
 * Systems of the maker whose versions are registered (Versoes.tipoSistema, ConexaoUsuario.tipoSistema).
 */
public enum EnumConstTipoSistemasTouch {

    MENTOR_BD(0, "Banco de dados do Mentor"),
    /** The web system whose logins ServiceConexaoUsuarioImpl.registraLogin stores (tipoSistema 32). */
    MENTOR_WEB(32, "Mentor web");

    public final short value;
    private final String descricao;

    EnumConstTipoSistemasTouch(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        return String.valueOf(value);
    }

    public String getDescricao() {
        return descricao;
    }
}
