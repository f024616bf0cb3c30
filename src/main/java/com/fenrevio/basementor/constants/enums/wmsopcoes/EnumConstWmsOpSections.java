/*
 * Names the sections that group the WMS options and gives each a label. getCodigo returns the
 * constant name, so renaming a constant changes the code that identifies its section.
 */
package com.fenrevio.basementor.constants.enums.wmsopcoes;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the WMS options (opções do WMS).
 */
public enum EnumConstWmsOpSections implements EnumOpSectionDinamicasInterface {

    ENTRADA("Entrada de produtos"),
    SEPARACAO("Separação e expedição"),
    PEDIDO("Pedidos do WMS"),
    ENDERECAMENTO("Endereçamento");

    private final String descricao;

    EnumConstWmsOpSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
