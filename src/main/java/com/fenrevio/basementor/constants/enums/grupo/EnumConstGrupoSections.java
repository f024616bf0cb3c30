/*
 * Lists the sections that group a user group's dynamic options; each section reports its constant
 * name as its code, along with a description.
 */
package com.fenrevio.basementor.constants.enums.grupo;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the dynamic options of a user group.
 */
public enum EnumConstGrupoSections implements EnumOpSectionDinamicasInterface {

    ;

    private final String descricao;

    EnumConstGrupoSections(String descricao) {
        this.descricao = descricao;
    }

    /**
     * The code is name(), so renaming a constant changes its code.
     */
    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
