package com.fenrevio.basementor.constants.enums.movimentobancario;

/**
 * Side of a bank movement or of its counterpart: debtor (0) or creditor (1).
 */
public enum EnumConstTipoLancamentoMovimentoBancario {

    DEVEDOR(0, "Devedor"),
    CREDOR(1, "Credor");

    public final short value;
    private final String descricao;

    EnumConstTipoLancamentoMovimentoBancario(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
