/*
 * Fixed set of three balance filters, each pairing a short code from 0 to 2 with a label;
 * getEnumId returns the code boxed as Short and getValue returns it widened to int.
 */
package com.fenrevio.basementor.constants.enums.saldotitulos;

/**
 * Titles a financial balance returns by their balance: open, liquidated or all.
 */
public enum EnumConstSaldoTitTipoRet {

    TIPO_SALDO_ABERTO(0, "Em aberto"),
    TIPO_SALDO_LIQUIDADOS(1, "Liquidados"),
    TIPO_SALDO_TODOS(2, "Todos");

    public final short value;
    private final String descricao;

    EnumConstSaldoTitTipoRet(int value, String descricao) {
        // The int argument is narrowed to short; the codes 0 to 2 fit, so none changes.
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public int getValue() {
        return (int) value;
    }

    public String getDescricao() {
        return descricao;
    }
}
