package com.fenrevio.basementor.constants.enums.titulo;


public enum EnumConstTituloProvReal {

    PROVISIONADO(0, "Provisionado"),
    REALIZADO(1, "Realizado");

    public final short value;
    private final String descricao;

    EnumConstTituloProvReal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
