package com.fenrevio.basementor.constants.enums.businessintelligence;

/**
 * How a BI gets its data (tipoBI): objects, SQL, HQL, Java code or a file.
 */
public enum EnumConstBITipoGeracao {

    TIPO_GERACAO_BI_OBJETOS(0, "Objetos"),
    TIPO_GERACAO_BI_SQL(1, "SQL"),
    TIPO_GERACAO_BI_HIBERNATE(2, "Hibernate (HQL)"),
    TIPO_GERACAO_BI_CODIGO_JAVA(3, "Código Java"),
    TIPO_GERACAO_BI_ARQ(4, "Arquivo");

    public final short value;
    private final String descricao;

    EnumConstBITipoGeracao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstBITipoGeracao get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstBITipoGeracao e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
