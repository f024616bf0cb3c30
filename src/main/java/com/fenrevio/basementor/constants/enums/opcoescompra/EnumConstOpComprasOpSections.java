package com.fenrevio.basementor.constants.enums.opcoescompra;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the purchase and supply options (opções de compras e suprimentos).
 */
public enum EnumConstOpComprasOpSections implements EnumOpSectionDinamicasInterface {

    ;

    private final String descricao;

    EnumConstOpComprasOpSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
