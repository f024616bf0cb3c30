package com.fenrevio.basementor.constants.enums.crud;

/**
 * Operation being validated on an entity: insertion or update.
 */
public enum EnumConstCRUD {

    INSERT(0, "Inclusão"),
    UPDATE(1, "Alteração");

    public final short value;
    private final String descricao;

    EnumConstCRUD(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
