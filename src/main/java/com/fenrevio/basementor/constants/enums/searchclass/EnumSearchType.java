package com.fenrevio.basementor.constants.enums.searchclass;


public enum EnumSearchType {

    PESQUISA_INTELIGENTE(0, "Pesquisa inteligente"),
    PESQUISA_NORMAL(1, "Pesquisa normal"),
    PESQUISA_ULT_REGISTROS(2, "Pesquisa ult registros");

    public final short value;
    private final String descricao;

    EnumSearchType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
