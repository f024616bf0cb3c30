package com.fenrevio.basementortools.constants;


public enum EnumConstantsCriteria {

    BETWEEN(0, "Between"),
    EMPTY(1, "Empty"),
    EQUAL(2, "Equal"),
    GREATER(3, "Greater"),
    GREATER_EQUAL(4, "Greater equal"),
    ILIKE(5, "Ilike"),
    ILIKE_LEFT(6, "Ilike left"),
    ILIKE_RIGTH(7, "Ilike rigth"),
    IN(8, "In"),
    IS_NOT_NULL(9, "Is not null"),
    IS_NULL(10, "Is null"),
    LESS(11, "Less"),
    LESS_EQUAL(12, "Less equal"),
    LIKE(13, "Like"),
    LIKE_LEFT(14, "Like left"),
    LIKE_RIGHT(15, "Like right"),
    NOT_EMPTY(16, "Not empty"),
    NOT_EQUAL(17, "Not equal");

    public final short value;
    private final String descricao;

    EnumConstantsCriteria(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public short getValue() {
        return value;
    }

    public static EnumConstantsCriteria valueOfByValue(Object value) {
        // DRAFT-BODY
        return null;
    }
}
