package com.fenrevio.basementor.constants.enums;


public enum EnumConstAbertoFechado {

    ABERTO(0, "Aberto"),
    FECHADO(1, "Fechado");

    public final short value;
    private final String descricao;

    EnumConstAbertoFechado(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public long getValue() {
        // DRAFT-BODY
        return 0;
    }
}
