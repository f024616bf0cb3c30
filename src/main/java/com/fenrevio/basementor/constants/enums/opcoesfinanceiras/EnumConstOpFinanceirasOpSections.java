/*
 * Section values grouping the financial options; at present only the collection (Cobrança) section
 * exists, and it is identified by its constant name.
 */
package com.fenrevio.basementor.constants.enums.opcoesfinanceiras;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the financial options (opções financeiras).
 */
public enum EnumConstOpFinanceirasOpSections implements EnumOpSectionDinamicasInterface {

    COBRANCA("Cobrança");

    private final String descricao;

    EnumConstOpFinanceirasOpSections(String descricao) {
        this.descricao = descricao;
    }

    /**
     * The code is name(), so renaming COBRANCA changes the code it returns.
     */
    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
