package com.fenrevio.basementor.constants.enums.custopcplinhaprod;


public enum EnumConstCustoPcpTpCapProdutiva {

    TP_ANAL_CAP_PROD_APONTADA(0, "Tp anal cap prod apontada"),
    TP_ANAL_CAP_PROD_ROTEIRO_PROD(1, "Tp anal cap prod roteiro prod");

    public final short value;
    private final String descricao;

    EnumConstCustoPcpTpCapProdutiva(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
