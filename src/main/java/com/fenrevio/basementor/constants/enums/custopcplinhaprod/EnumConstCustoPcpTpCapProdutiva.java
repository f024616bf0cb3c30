package com.fenrevio.basementor.constants.enums.custopcplinhaprod;

/**
 * Source of the productive capacity in the cost analysis of a production line.
 */
public enum EnumConstCustoPcpTpCapProdutiva {

    TP_ANAL_CAP_PROD_ROTEIRO_PROD(0, "Roteiro de produção"),
    TP_ANAL_CAP_PROD_APONTADA(1, "Capacidade apontada");

    public final short value;
    private final String descricao;

    EnumConstCustoPcpTpCapProdutiva(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
