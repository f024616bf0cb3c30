/*
 * Sections of the fixed-asset options; the constant list is empty, so values() yields nothing, and
 * any section added later gets its code from name().
 */
package com.fenrevio.basementor.constants.enums.opcoespatrimonio;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the fixed-asset options (opções de patrimônio).
 */
public enum EnumConstOpcoesPatrimonioSections implements EnumOpSectionDinamicasInterface {

    ;

    private final String descricao;

    EnumConstOpcoesPatrimonioSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
