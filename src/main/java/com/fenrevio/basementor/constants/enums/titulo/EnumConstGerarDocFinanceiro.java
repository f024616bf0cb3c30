package com.fenrevio.basementor.constants.enums.titulo;

/**
 * Financial document a payment means generates (MeioPagamento.gerarFinanceiro): nothing, titles or an invoice
 * (fatura) grouping titles.
 */
public enum EnumConstGerarDocFinanceiro {

    NAO_GERAR(0, "Não gerar"),
    GERAR_TITULOS(1, "Gerar títulos"),
    GERAR_FATURA(2, "Gerar fatura");

    public final short value;
    private final String descricao;

    EnumConstGerarDocFinanceiro(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
