package com.fenrevio.basementor.constants.enums.saldocontabil;


public enum EnumConstantsTipoSaldoNormEnc {

    TIPO_SALDO_NORMAL(0, "Tipo saldo normal");

    public final short value;
    private final String descricao;

    EnumConstantsTipoSaldoNormEnc(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
