package com.fenrevio.basementor.constants.enums.saldocontabil;


public enum EnumConstantsTipoSaldo {

    TIPO_SALDO_CENTRO_RESULTADO(0, "Tipo saldo centro resultado"),
    TIPO_SALDO_GERAL(1, "Tipo saldo geral");

    public final short value;
    private final String descricao;

    EnumConstantsTipoSaldo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public int getValue() {
        // DRAFT-BODY
        return 0;
    }
}
