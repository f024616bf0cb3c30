package com.fenrevio.basementor.constants.enums.saldocontabil;

/**
 * Balance used by the economic indexes: the normal balance (0) or the closing balance (1, affirmative).
 */
public enum EnumConstantsTipoSaldoNormEnc {

    TIPO_SALDO_NORMAL(0, "Saldo normal"),
    TIPO_SALDO_ENCERRAMENTO(1, "Saldo de encerramento");

    public final short value;
    private final String descricao;

    EnumConstantsTipoSaldoNormEnc(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Integer getValue() {
        return (int) value;
    }

    public String getDescricao() {
        return descricao;
    }
}
