/*
 * Lists the four sections that group the stock options: purchases, warehouse orders, inventory
 * counting and transfers between stock centres. Each section is used by at least one option of
 * EnumConstOpEstoqueOp. getCodigo returns the constant's name, and getDescricao returns the label.
 */
package com.fenrevio.basementor.constants.enums.opcoesestoque;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the stock options (opções de estoque).
 */
public enum EnumConstOpEstoqueOpSections implements EnumOpSectionDinamicasInterface {

    COMPRAS("Necessidades e cotações de compra"),
    PEDIDO_ALMOXARIFADO("Pedidos de almoxarifado"),
    INVENTARIO("Contagem e acuracidade de estoque"),
    TRANSFERENCIA("Transferências entre centros de estoque");

    private final String descricao;

    EnumConstOpEstoqueOpSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
