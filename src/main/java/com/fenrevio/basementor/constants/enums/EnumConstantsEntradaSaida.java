package com.fenrevio.basementor.constants.enums;

/**
 * Entry or exit, as stored by the fiscal models (0 entrada, 1 saída, as in the NF-e tpNF).
 */
public enum EnumConstantsEntradaSaida {

    ENTRADA(0, "Entrada"),
    SAIDA(1, "Saída");

    public final short value;
    private final String descricao;

    EnumConstantsEntradaSaida(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstantsEntradaSaida get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstantsEntradaSaida e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
