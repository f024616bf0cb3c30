package com.fenrevio.basementortools.constants;

/**
 * Yes/no flags: NAO 0, SIM 1.
 */
public enum EnumConstantsSimNao {

    NAO(0, "Não"),
    SIM(1, "Sim");

    public final short value;
    private final String descricao;

    EnumConstantsSimNao(int value, String descricao) {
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
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstantsSimNao get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstantsSimNao e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstantsSimNao get(Integer value) {
        if (value == null) {
            return null;
        }
        for (EnumConstantsSimNao e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
