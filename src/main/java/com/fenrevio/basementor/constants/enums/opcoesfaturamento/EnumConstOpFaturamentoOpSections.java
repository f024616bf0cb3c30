/*
 * Lists the five sections of the billing options: orders, invoice, IBS/CBS invoices, service-order
 * closing and price tables. IBS_CBS and ORDEM_SERVICO hold the Long-typed record options, and the
 * other three hold the Short-typed ones. getCodigo returns the name, and getDescricao returns the
 * label.
 */
package com.fenrevio.basementor.constants.enums.opcoesfaturamento;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the billing options (opções de faturamento).
 */
public enum EnumConstOpFaturamentoOpSections implements EnumOpSectionDinamicasInterface {

    PEDIDO("Pedidos"),
    NOTA_FISCAL("Nota fiscal"),
    IBS_CBS("Nota fiscal - IBS/CBS"),
    ORDEM_SERVICO("Fechamento de ordem de serviço"),
    TABELA_PRECOS("Tabelas de preços");

    private final String descricao;

    EnumConstOpFaturamentoOpSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
