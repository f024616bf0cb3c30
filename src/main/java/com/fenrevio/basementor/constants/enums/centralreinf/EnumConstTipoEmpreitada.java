package com.fenrevio.basementor.constants.enums.centralreinf;


public enum EnumConstTipoEmpreitada {

;

    public final short value;
    private final String descricao;

    EnumConstTipoEmpreitada(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(Short shortValue) {
        // DRAFT-BODY
        return null;
    }
}
