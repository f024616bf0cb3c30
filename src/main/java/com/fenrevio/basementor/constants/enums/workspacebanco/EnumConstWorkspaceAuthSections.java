/*
 * Declares the one section, CREDENCIAIS, under which bank API credentials are grouped. getCodigo
 * returns the constant name and getDescricao returns its label.
 */
package com.fenrevio.basementor.constants.enums.workspacebanco;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the authentication settings of a bank workspace.
 */
public enum EnumConstWorkspaceAuthSections implements EnumOpSectionDinamicasInterface {

    CREDENCIAIS("Credenciais de acesso à API do banco");

    private final String descricao;

    EnumConstWorkspaceAuthSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
