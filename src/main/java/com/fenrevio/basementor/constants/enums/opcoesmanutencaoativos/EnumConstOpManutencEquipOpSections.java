/*
 * Single section grouping the service-order options of equipment maintenance; its code is the
 * constant name ORDEM_SERVICO, which both options in EnumConstOpManutencEquipOp point to.
 */
package com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the equipment maintenance options (opções de manutenção de equipamentos).
 */
public enum EnumConstOpManutencEquipOpSections implements EnumOpSectionDinamicasInterface {

    ORDEM_SERVICO("Ordens de serviço de manutenção");

    private final String descricao;

    EnumConstOpManutencEquipOpSections(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Renaming the constant changes this code.
     */
    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
