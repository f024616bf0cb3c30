package com.fenrevio.basementortools.constants;


public enum EnumConstantsSimNao {

    NAO(0, "Nao"),
    SIM(1, "Sim");

    public final short value;
    private final String descricao;

    EnumConstantsSimNao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public static EnumConstantsSimNao get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstantsSimNao e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }

    public static EnumConstantsSimNao get(Integer integer) {
        if (integer == null) {
            return null;
        }
        for (EnumConstantsSimNao e : values()) {
            if (e.value == integer.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
