package com.fenrevio.basementor.constants.enums.custopcplinhaprod;

/**
 * How the indirect costs enter the cost analysis of a production line.
 */
public enum EnumConstCustoPcpTpAnaCusto {

    NAO_ANALISAR(0, "Não analisar"),
    ANALISAR_POR_CELULA(1, "Analisar pela célula produtiva"),
    ANALISAR_POR_ANALISE(2, "Analisar pela análise de custos");

    public final short value;
    private final String descricao;

    EnumConstCustoPcpTpAnaCusto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
