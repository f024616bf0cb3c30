package com.fenrevio.basementortools.tools.avaliadorexpressoes.constants;

/**
 * Whether a variable of a variable table is read from an object of the context (by its class and
 * property path) or taken from the context by its key.
 */
public enum EnumConstReflection {

    NAO(0, "Nao"),
    SIM(1, "Sim");

    public final short value;
    private final String descricao;

    EnumConstReflection(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * The constant of the stored code (a number or its text); null for an unknown code.
     */
    public static EnumConstReflection get(Object value) {
        if (value == null) {
            return null;
        }
        for (EnumConstReflection e : values()) {
            if (String.valueOf(e.value).equals(value.toString().trim())) {
                return e;
            }
        }
        return null;
    }

    public String getDescricao() {
        return descricao;
    }
}
