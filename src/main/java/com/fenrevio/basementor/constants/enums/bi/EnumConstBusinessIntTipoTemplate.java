package com.fenrevio.basementor.constants.enums.bi;


public enum EnumConstBusinessIntTipoTemplate {

    JASPER_PRINT(0, "Jasper print"),
    WORD(1, "Word");

    public final short value;
    private final String descricao;

    EnumConstBusinessIntTipoTemplate(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstBusinessIntTipoTemplate get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
