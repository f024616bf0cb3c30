/*
 * Groups the billing wallet's dynamic options into two sections; each option points to one of them
 * through its section field.
 */
package com.fenrevio.basementor.constants.enums.carteiracobranca;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the dynamic options of a billing wallet (carteira de cobrança).
 */
public enum EnumConstOpCartCobrancaOpSections implements EnumOpSectionDinamicasInterface {

    CONVENIO("Convênio com o banco parceiro"),
    PROTESTO_BAIXA("Protesto e baixa de boletos");

    private final String descricao;

    EnumConstOpCartCobrancaOpSections(String descricao) {
        this.descricao = descricao;
    }

    /**
     * The code is the constant name, so renaming a section changes its code.
     */
    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
