package com.fenrevio.basementor.constants.enums.saldocontabil;

/**
 * Grouping of the accounting balances (p_tipo_saldo): general balance or balance by result centre.
 */
public enum EnumConstantsTipoSaldo {

    TIPO_SALDO_GERAL(0, "Saldo geral"),
    TIPO_SALDO_CENTRO_RESULTADO(1, "Saldo por centro de resultado");

    public final short value;
    private final String descricao;

    EnumConstantsTipoSaldo(int value, String descricao) {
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
