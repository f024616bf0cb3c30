package com.fenrevio.basementor.constants.enums.saldocontabil;


public enum EnumConstantsTipoSaldoRetorno {

    TODOS_SALDOS(0, "Todos saldos");

    public final short value;
    private final String descricao;

    EnumConstantsTipoSaldoRetorno(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public int getValue() {
        // DRAFT-BODY
        return 0;
    }
}
