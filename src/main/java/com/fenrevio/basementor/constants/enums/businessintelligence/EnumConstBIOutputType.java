package com.fenrevio.basementor.constants.enums.businessintelligence;

/**
 * Kind of output of a BI result: a normal report or a file generated directly.
 */
public enum EnumConstBIOutputType {

    TIPO_GERACAO_NORMAL(0, "Geração normal"),
    TIPO_GERACAO_ARQUIVO(1, "Geração de arquivo");

    public final short value;
    private final String descricao;

    EnumConstBIOutputType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
