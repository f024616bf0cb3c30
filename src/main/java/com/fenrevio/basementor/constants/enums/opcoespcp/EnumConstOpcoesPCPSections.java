/*
 * Three sections grouping the PCP options: production entries, production service orders, and
 * routes and formulation, each identified by its constant name.
 */
package com.fenrevio.basementor.constants.enums.opcoespcp;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the production planning and control options (opções de PCP).
 */
public enum EnumConstOpcoesPCPSections implements EnumOpSectionDinamicasInterface {

    APONTAMENTO("Apontamentos de produção"),
    ORDEM_SERVICO("Ordens de serviço de produção"),
    /**
     * In EnumConstOpcoesPCPOP, only ROT_PRODUCAO_FORM_PRODUTOS_PLAN_PROD uses this section.
     */
    ROTEIRO("Roteiros e formulação");

    private final String descricao;

    EnumConstOpcoesPCPSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
