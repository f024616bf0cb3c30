package com.fenrevio.basementor.constants.enums.integracaocomunicadoprod;


public enum ConstEnumIntegracaoComunicadoProd {

    INTEGRACAO_ANALISE_CUSTOS(0, "Integracao analise custos");

    public final short value;
    private final String descricao;

    ConstEnumIntegracaoComunicadoProd(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
