package com.fenrevio.basementor.constants.enums.searchclass;

/**
 * Kind of search of a search class: normal query, smart search or the last records.
 */
public enum EnumSearchType {

    PESQUISA_NORMAL(0, "Pesquisa normal"),
    PESQUISA_INTELIGENTE(1, "Pesquisa inteligente"),
    PESQUISA_ULT_REGISTROS(2, "Últimos registros");

    public final short value;
    private final String descricao;

    EnumSearchType(int value, String descricao) {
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
