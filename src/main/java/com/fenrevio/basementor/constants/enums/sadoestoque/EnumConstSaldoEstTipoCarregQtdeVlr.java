package com.fenrevio.basementor.constants.enums.sadoestoque;

/**
 * What the stock balance function loads (tipo_carregamento): quantities and values, only quantities or only
 * values.
 */
public enum EnumConstSaldoEstTipoCarregQtdeVlr {

    TIPO_SALDO_QTQ_VLR_TUDO(0, "Quantidade e valor"),
    TIPO_SALDO_QTQ_VLR_SOMENTE_QTD(1, "Somente quantidade"),
    TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR(2, "Somente valor");

    public final short value;
    private final String descricao;

    EnumConstSaldoEstTipoCarregQtdeVlr(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public int getValue() {
        return (int) value;
    }

    public String getDescricao() {
        return descricao;
    }
}
