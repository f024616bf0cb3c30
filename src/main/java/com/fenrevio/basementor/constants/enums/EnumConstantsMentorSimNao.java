package com.fenrevio.basementor.constants.enums;

/**
 * Yes/no flag stored in the Short columns of the entities (NAO 0, SIM 1).
 */
public enum EnumConstantsMentorSimNao {

    NAO(0, "Não"),
    SIM(1, "Sim");

    public final short value;
    private final String descricao;

    EnumConstantsMentorSimNao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumDesc() {
        return descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public Short getValue() {
        return value;
    }

    public Integer getValueInt() {
        return (int) value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstantsMentorSimNao get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstantsMentorSimNao e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstantsMentorSimNao get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstantsMentorSimNao e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
