package com.fenrevio.basementor.constants.enums.configuracaopainelbi;

/**
 * Width of an item of a BI dashboard panel, in columns of the panel's grid.
 */
public enum EnumConstConfigPainelColunas {

    COLUNAS_1(1, "1 coluna"),
    COLUNAS_2(2, "2 colunas"),
    COLUNAS_3(3, "3 colunas"),
    COLUNAS_4(4, "4 colunas");

    public final short value;
    private final String descricao;

    EnumConstConfigPainelColunas(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
