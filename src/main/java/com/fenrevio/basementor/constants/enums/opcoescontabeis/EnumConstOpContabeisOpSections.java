/*
 * Lists the sections of the accounting options under EnumOpSectionDinamicasInterface. getCodigo
 * returns the constant's name, and getDescricao returns its label.
 */
package com.fenrevio.basementor.constants.enums.opcoescontabeis;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the accounting options (opções contábeis).
 */
public enum EnumConstOpContabeisOpSections implements EnumOpSectionDinamicasInterface {

    /**
     * The lone semicolon ends an empty constant list, so values() is empty and the constructor
     * never runs.
     */
    ;

    private final String descricao;

    EnumConstOpContabeisOpSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
