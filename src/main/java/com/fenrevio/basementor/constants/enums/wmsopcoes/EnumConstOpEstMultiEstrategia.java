package com.fenrevio.basementor.constants.enums.wmsopcoes;


public enum EnumConstOpEstMultiEstrategia {

    MAIOR_SCORE(0, "Maior score"),
    MENOR_SCORE(1, "Menor score"),
    MENOS_VARIACOES(2, "Menos variacoes");

    public final short value;
    private final String descricao;

    EnumConstOpEstMultiEstrategia(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
