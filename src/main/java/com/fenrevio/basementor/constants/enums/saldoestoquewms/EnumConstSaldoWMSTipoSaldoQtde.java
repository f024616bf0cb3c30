package com.fenrevio.basementor.constants.enums.saldoestoquewms;

/**
 * Which WMS balances are returned (P_TIPO_SALDO_QTD): all, or only those with quantity above zero.
 */
public enum EnumConstSaldoWMSTipoSaldoQtde {

    TIPO_SALDO_QTQ_TUDO(0, "Todos os saldos"),
    TIPO_SALDO_QTQ_MAIOR_0(1, "Somente saldos maiores que zero");

    public final short value;
    private final String descricao;

    EnumConstSaldoWMSTipoSaldoQtde(int value, String descricao) {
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
