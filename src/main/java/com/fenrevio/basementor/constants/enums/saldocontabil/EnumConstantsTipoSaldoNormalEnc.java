package com.fenrevio.basementor.constants.enums.saldocontabil;


public enum EnumConstantsTipoSaldoNormalEnc {

    TIPO_SALDO_ENCERRAMENTO(0, "Tipo saldo encerramento"),
    TIPO_SALDO_NORMAL(1, "Tipo saldo normal");

    public final short value;
    private final String descricao;

    EnumConstantsTipoSaldoNormalEnc(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public int getValue() {
        // DRAFT-BODY
        return 0;
    }
}
