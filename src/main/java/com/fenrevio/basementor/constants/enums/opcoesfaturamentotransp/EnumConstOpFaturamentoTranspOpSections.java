/*
 * Lists the sections of the transport billing options under EnumOpSectionDinamicasInterface.
 * getCodigo returns a constant's name, and getDescricao returns its label.
 */
package com.fenrevio.basementor.constants.enums.opcoesfaturamentotransp;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the transport billing options (opções de faturamento de transportes).
 */
public enum EnumConstOpFaturamentoTranspOpSections implements EnumOpSectionDinamicasInterface {

    /**
     * The lone semicolon ends an empty constant list, so values() is empty and the constructor
     * never runs.
     */
    ;

    private final String descricao;

    EnumConstOpFaturamentoTranspOpSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
