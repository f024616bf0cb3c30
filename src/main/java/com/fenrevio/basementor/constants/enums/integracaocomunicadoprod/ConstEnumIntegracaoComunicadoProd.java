package com.fenrevio.basementor.constants.enums.integracaocomunicadoprod;

/**
 * Kind of the accounting integration of production reports (comunicados de produção).
 */
public enum ConstEnumIntegracaoComunicadoProd {

    INTEGRACAO_ANALISE_CUSTOS(0, "Integração pela análise de custos");

    public final short value;
    private final String descricao;

    ConstEnumIntegracaoComunicadoProd(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
