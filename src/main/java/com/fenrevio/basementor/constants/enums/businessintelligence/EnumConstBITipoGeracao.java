package com.fenrevio.basementor.constants.enums.businessintelligence;


public enum EnumConstBITipoGeracao {

    TIPO_GERACAO_BI_ARQ(0, "Tipo geracao bi arq"),
    TIPO_GERACAO_BI_CODIGO_JAVA(1, "Tipo geracao bi codigo java"),
    TIPO_GERACAO_BI_HIBERNATE(2, "Tipo geracao bi hibernate"),
    TIPO_GERACAO_BI_OBJETOS(3, "Tipo geracao bi objetos"),
    TIPO_GERACAO_BI_SQL(4, "Tipo geracao bi sql");

    public final short value;
    private final String descricao;

    EnumConstBITipoGeracao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstBITipoGeracao get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
