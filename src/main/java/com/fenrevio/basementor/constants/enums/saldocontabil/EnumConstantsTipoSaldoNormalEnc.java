/*
 * Uses the same codes as EnumConstantsTipoSaldoNormEnc, 0 for normal and 1 for closing, but its
 * getter returns a primitive int instead of Integer.
 */
package com.fenrevio.basementor.constants.enums.saldocontabil;

/**
 * Balance the accounting balance function computes (p_tipo_saldo_normal_enc): normal or closing balance.
 */
public enum EnumConstantsTipoSaldoNormalEnc {

    TIPO_SALDO_NORMAL(0, "Saldo normal"),
    TIPO_SALDO_ENCERRAMENTO(1, "Saldo de encerramento");

    public final short value;
    private final String descricao;

    EnumConstantsTipoSaldoNormalEnc(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Widens the short code to int, so TIPO_SALDO_ENCERRAMENTO gives 1.
     */
    public int getValue() {
        return (int) value;
    }

    public String getDescricao() {
        return descricao;
    }
}
