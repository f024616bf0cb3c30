package com.fenrevio.basementortools.constants;

/**
 * Comparison operators of searches and BI parameters. The value is the code stored in BI parameter operations
 * (operacao) and in SearchClassField.defaultCriteria.
 */
public enum EnumConstantsCriteria {

    BETWEEN(0, "Entre"),
    EQUAL(1, "Igual"),
    EMPTY(2, "Vazio"),
    GREATER(3, "Maior"),
    GREATER_EQUAL(4, "Maior ou igual"),
    IS_NOT_NULL(5, "Informado"),
    IS_NULL(6, "Não informado"),
    LESS(7, "Menor"),
    LESS_EQUAL(8, "Menor ou igual"),
    LIKE(9, "Contém"),
    LIKE_RIGHT(10, "Começa com"),
    LIKE_LEFT(11, "Termina com"),
    ILIKE(12, "Contém (sem diferenciar maiúsculas)"),
    ILIKE_RIGTH(13, "Começa com (sem diferenciar maiúsculas)"),
    ILIKE_LEFT(14, "Termina com (sem diferenciar maiúsculas)"),
    NOT_EMPTY(15, "Não vazio"),
    NOT_EQUAL(16, "Diferente"),
    IN(17, "Em");

    public final short value;
    private final String descricao;

    EnumConstantsCriteria(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the operator whose code (or, for a text, whose name) is the given one, or null when none has it.
     */
    public static EnumConstantsCriteria valueOfByValue(Object value) {
        if (value == null) {
            return null;
        }
        String s = String.valueOf(value).trim();
        for (EnumConstantsCriteria e : values()) {
            if (String.valueOf(e.value).equals(s) || e.name().equalsIgnoreCase(s)) {
                return e;
            }
        }
        return null;
    }
}
