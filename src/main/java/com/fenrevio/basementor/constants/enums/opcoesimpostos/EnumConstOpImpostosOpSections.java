/*
 * Section list for the general tax options, declared with no constants, so values() returns an
 * empty array and the constructor never runs.
 */
package com.fenrevio.basementor.constants.enums.opcoesimpostos;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the tax options (opções de impostos).
 */
public enum EnumConstOpImpostosOpSections implements EnumOpSectionDinamicasInterface {

    ;

    private final String descricao;

    EnumConstOpImpostosOpSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
