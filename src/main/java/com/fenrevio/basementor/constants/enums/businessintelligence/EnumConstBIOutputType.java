package com.fenrevio.basementor.constants.enums.businessintelligence;


public enum EnumConstBIOutputType {

    TIPO_GERACAO_ARQUIVO(0, "Tipo geracao arquivo"),
    TIPO_GERACAO_NORMAL(1, "Tipo geracao normal");

    public final short value;
    private final String descricao;

    EnumConstBIOutputType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
