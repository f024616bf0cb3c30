package com.fenrevio.basementor.constants.enums.saldocontabil;

/**
 * Order of the accounting balances: by account code (default) or by description.
 */
public enum EnumConstantsOrdenacao {

    ORDEM_NUMERICA(0, "Ordem numérica (código da conta)"),
    ORDEM_ALFABETICA(1, "Ordem alfabética (descrição da conta)");

    public final short value;
    private final String descricao;

    EnumConstantsOrdenacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public int getValue() {
        return (int) value;
    }

    public String getDescricao() {
        return descricao;
    }
}
