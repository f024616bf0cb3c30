package com.fenrevio.basementor.constants.enums.nfe;


public enum EnumConstNFeIndIntermediador {

    NAO_SE_APLICA(0, "Nao se aplica"),
    PLATAFORMA_TERCEIROS(1, "Plataforma terceiros");

    public final short value;
    private final String descricao;

    EnumConstNFeIndIntermediador(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstNFeIndIntermediador valueOfCodigo(Boolean booleanValue) {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstNFeIndIntermediador valueOfCodigo(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstNFeIndIntermediador e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
