package com.fenrevio.basementor.constants.enums;


public enum EnumConstantsEntradaSaida {

;

    public final short value;
    private final String descricao;

    EnumConstantsEntradaSaida(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstantsEntradaSaida get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
