package com.fenrevio.basementor.constants.enums.crud;


public enum EnumConstCRUD {

    INSERT(0, "Insert"),
    UPDATE(1, "Update");

    public final short value;
    private final String descricao;

    EnumConstCRUD(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
