/*
 * Three sections grouping the system options: attached files, security, and services and
 * processing, each coded by its constant name.
 */
package com.fenrevio.basementor.constants.enums.opcoessistema;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the system options (opções do sistema).
 */
public enum EnumConstOpSistemaOpSections implements EnumOpSectionDinamicasInterface {

    ARQUIVOS("Arquivos anexos"),
    SEGURANCA("Segurança"),
    SERVICOS("Serviços e processamento");

    private final String descricao;

    EnumConstOpSistemaOpSections(String descricao) {
        this.descricao = descricao;
    }

    /**
     * The code is name(), so renaming a section changes the code it returns.
     */
    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
