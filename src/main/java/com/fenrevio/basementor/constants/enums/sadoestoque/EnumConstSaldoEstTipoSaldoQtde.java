package com.fenrevio.basementor.constants.enums.sadoestoque;

/**
 * Which balances the stock balance function returns (tipo_saldo_qtd): all, or only those with quantity above zero.
 */
public enum EnumConstSaldoEstTipoSaldoQtde {

    TIPO_SALDO_QTQ_TUDO(0, "Todos os saldos"),
    TIPO_SALDO_QTQ_MAIOR_0(1, "Somente saldos maiores que zero");

    public final short value;
    private final String descricao;

    EnumConstSaldoEstTipoSaldoQtde(int value, String descricao) {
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
