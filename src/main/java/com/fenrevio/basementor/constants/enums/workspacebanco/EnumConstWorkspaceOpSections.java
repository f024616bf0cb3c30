package com.fenrevio.basementor.constants.enums.workspacebanco;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the options of a bank workspace (the bank's own settings and the ERP's).
 */
public enum EnumConstWorkspaceOpSections implements EnumOpSectionDinamicasInterface {

    BANCO("Configurações do workspace no banco"),
    ERP("Configurações do ERP");

    private final String descricao;

    EnumConstWorkspaceOpSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
