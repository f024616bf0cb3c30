/*
 * Side of a bank movement as short codes, 0 debit and 1 credit, the same codes as DEBITO and
 * CREDITO of the bank entry model enum.
 */
package com.fenrevio.basementor.constants.enums.movimentobancario;

/**
 * Side of a bank movement: debit (0) or credit (1).
 */
public enum EnumConstMovimentoBancario {

    DEBITO(0, "Débito"),
    CREDITO(1, "Crédito");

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
