package com.fenrevio.basementor.constants.enums.custopcplinhaprod;


public enum EnumConstCustoPcpTpAnaCusto {

    ANALISAR_POR_ANALISE(0, "Analisar por analise"),
    ANALISAR_POR_CELULA(1, "Analisar por celula"),
    NAO_ANALISAR(2, "Nao analisar");

    public final short value;
    private final String descricao;

    EnumConstCustoPcpTpAnaCusto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
