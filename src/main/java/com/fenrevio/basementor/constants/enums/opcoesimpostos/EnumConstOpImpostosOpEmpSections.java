package com.fenrevio.basementor.constants.enums.opcoesimpostos;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the tax options per company (opções de impostos da empresa).
 */
public enum EnumConstOpImpostosOpEmpSections implements EnumOpSectionDinamicasInterface {

    ICMS_ST("ICMS ST");

    private final String descricao;

    EnumConstOpImpostosOpEmpSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
