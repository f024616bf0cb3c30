/*
 * Sections for the mobile options, declared with no constants, so values() returns an empty array;
 * getCodigo would return a constant's name as its code.
 */
package com.fenrevio.basementor.constants.enums.opcoesmobile;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the mobile options (opções do mobile).
 */
public enum EnumConstOpMobileOpSections implements EnumOpSectionDinamicasInterface {

    ;

    private final String descricao;

    EnumConstOpMobileOpSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
