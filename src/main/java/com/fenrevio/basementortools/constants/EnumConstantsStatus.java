package com.fenrevio.basementortools.constants;


public enum EnumConstantsStatus {

    SUCESSO(0, "Sucesso");

    public final short value;
    private final String descricao;

    EnumConstantsStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
