package com.fenrevio.basementor.constants.enums.paramcentroestoque;


public enum EnumConstParamCenEstEntSai {

    AMBOS(0, "Ambos"),
    ENTRADA(1, "Entrada"),
    SAIDA(2, "Saida");

    public final short value;
    private final String descricao;

    EnumConstParamCenEstEntSai(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
