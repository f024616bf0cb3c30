package com.fenrevio.basementor.constants.enums.modelofiscalicms;


public enum EnumConstModFiscalDifal {

    TIPO_DIFAL_CALCULAR(0, "Tipo difal calcular"),
    TIPO_DIFAL_NAO_CALCULAR(1, "Tipo difal nao calcular");

    public final short value;
    private final String descricao;

    EnumConstModFiscalDifal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstModFiscalDifal get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
