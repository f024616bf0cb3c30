package com.fenrevio.basementor.constants.enums.sadoestoque;


public enum EnumConstSaldoEstTipoCarregQtdeVlr {

    TIPO_SALDO_QTQ_VLR_SOMENTE_QTD(0, "Tipo saldo qtq vlr somente qtd"),
    TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR(1, "Tipo saldo qtq vlr somente valor"),
    TIPO_SALDO_QTQ_VLR_TUDO(2, "Tipo saldo qtq vlr tudo");

    public final short value;
    private final String descricao;

    EnumConstSaldoEstTipoCarregQtdeVlr(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public int getValue() {
        // DRAFT-BODY
        return 0;
    }
}
