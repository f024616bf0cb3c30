/*
 * Defines only code 0, the option that asks for every balance.
 */
package com.fenrevio.basementor.constants.enums.saldocontabil;

/**
 * Which accounting balances the balance function returns (p_tipo_ret_saldo).
 */
public enum EnumConstantsTipoSaldoRetorno {

    TODOS_SALDOS(0, "Todos os saldos");

    public final short value;
    private final String descricao;

    EnumConstantsTipoSaldoRetorno(int value, String descricao) {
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
