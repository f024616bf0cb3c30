package com.fenrevio.basementor.constants.enums.wmsopcoes;

/**
 * Strategy to choose among the WMS addresses that hold stock: lowest score (default), highest score, or fewest
 * source variations.
 */
public enum EnumConstOpEstMultiEstrategia {

    MENOR_SCORE(0, "Menor score"),
    MAIOR_SCORE(1, "Maior score"),
    MENOS_VARIACOES(2, "Menos variações");

    public final short value;
    private final String descricao;

    EnumConstOpEstMultiEstrategia(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
