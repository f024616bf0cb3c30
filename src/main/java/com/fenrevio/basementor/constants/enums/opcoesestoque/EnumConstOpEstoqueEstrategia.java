package com.fenrevio.basementor.constants.enums.opcoesestoque;

/**
 * Strategy to pick the stock balances that serve a quantity: fewest variations or oldest first (FIFO).
 */
public enum EnumConstOpEstoqueEstrategia {

    MENOS_VARIACOES(0, "Menos variações"),
    PEPS_MAIS_ANTIGO(1, "PEPS - mais antigo primeiro");

    public final short value;
    private final String descricao;

    EnumConstOpEstoqueEstrategia(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstOpEstoqueEstrategia get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstOpEstoqueEstrategia e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
