package com.fenrevio.basementor.constants.enums.movimentobancario;


public enum EnumConstMovimentoBancario {

    CREDITO(0, "Credito"),
    DEBITO(1, "Debito");

    public final short value;
    private final String descricao;

    EnumConstMovimentoBancario(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
