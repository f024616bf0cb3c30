package com.fenrevio.basementor.constants.enums.saldocontabil;


public enum EnumConstantsOrdenacao {

    ORDEM_ALFABETICA(0, "Ordem alfabetica"),
    ORDEM_NUMERICA(1, "Ordem numerica");

    public final short value;
    private final String descricao;

    EnumConstantsOrdenacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
