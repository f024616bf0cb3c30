package com.fenrevio.basementor.constants.enums.modelocbsibs;


public enum EnumConstModCbsIbsIndValorBC {

    SOMA(0, "Soma"),
    SUBTRAI(1, "Subtrai");

    public final short value;
    private final String descricao;

    EnumConstModCbsIbsIndValorBC(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
