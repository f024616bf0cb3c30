package com.fenrevio.basementor.constants.enums;


public enum EnumConstantsMentorSimNao {

    NAO(0, "Nao"),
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

    public static EnumConstantsMentorSimNao get(Number number) {
        if (number == null) {
            return null;
        }
        for (EnumConstantsMentorSimNao e : values()) {
            if (e.value == number.shortValue()) {
                return e;
            }
        }
        return null;
    }

    public static EnumConstantsMentorSimNao get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstantsMentorSimNao e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
