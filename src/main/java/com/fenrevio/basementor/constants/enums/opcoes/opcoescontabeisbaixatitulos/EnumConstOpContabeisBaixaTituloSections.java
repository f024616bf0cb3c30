package com.fenrevio.basementor.constants.enums.opcoes.opcoescontabeisbaixatitulos;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the accounting options for title settlements (opções contábeis de baixa de títulos).
 */
public enum EnumConstOpContabeisBaixaTituloSections implements EnumOpSectionDinamicasInterface {

    ;

    private final String descricao;

    EnumConstOpContabeisBaixaTituloSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
