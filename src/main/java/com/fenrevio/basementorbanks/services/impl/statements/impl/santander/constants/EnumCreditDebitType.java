package com.fenrevio.basementorbanks.services.impl.statements.impl.santander.constants;


public enum EnumCreditDebitType {

    CREDITO(0, "Credito"),
    DEBITO(1, "Debito");

    public final short value;
    private final String descricao;

    EnumCreditDebitType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
