/*
 * Sections of the sales options; none are declared yet, so values() is empty, and any added
 * constant's code will be its name().
 */
package com.fenrevio.basementor.constants.enums.opcoesvendas;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the sales options (opções de vendas).
 */
public enum EnumConstOpVendasOpSections implements EnumOpSectionDinamicasInterface {

    ;

    private final String descricao;

    EnumConstOpVendasOpSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
