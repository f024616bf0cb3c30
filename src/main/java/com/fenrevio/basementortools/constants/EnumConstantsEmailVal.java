package com.fenrevio.basementortools.constants;


public enum EnumConstantsEmailVal {

    EMAIL_VALIDO(0, "Email valido");

    public final short value;
    private final String descricao;

    EnumConstantsEmailVal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
