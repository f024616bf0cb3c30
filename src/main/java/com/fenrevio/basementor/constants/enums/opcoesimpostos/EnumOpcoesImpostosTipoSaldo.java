/*
 * Four balance kinds numbered 0 to 3 in declaration order, so each value equals its ordinal().
 */
package com.fenrevio.basementor.constants.enums.opcoesimpostos;

/**
 * Balance of an account taken by the ECF M350 record.
 */
public enum EnumOpcoesImpostosTipoSaldo {

    TIPO_SALDO_SALDO_INICIAL(0, "Saldo inicial"),
    TIPO_SALDO_TOTAL_DEBITOS(1, "Total dos débitos"),
    TIPO_SALDO_TOTAL_CREDITOS(2, "Total dos créditos"),
    TIPO_SALDO_SALDO_FINAL(3, "Saldo final");

    public final short value;
    private final String descricao;

    EnumOpcoesImpostosTipoSaldo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the code boxed as Short, e.g. 3 for TIPO_SALDO_SALDO_FINAL.
     */
    public Short getEnumId() {
        return value;
    }
}
