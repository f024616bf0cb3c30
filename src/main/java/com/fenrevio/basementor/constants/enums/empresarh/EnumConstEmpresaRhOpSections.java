package com.fenrevio.basementor.constants.enums.empresarh;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the dynamic options of the company's HR settings (EmpresaRh).
 */
public enum EnumConstEmpresaRhOpSections implements EnumOpSectionDinamicasInterface {

    ENCARGOS("Encargos");

    private final String descricao;

    EnumConstEmpresaRhOpSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
