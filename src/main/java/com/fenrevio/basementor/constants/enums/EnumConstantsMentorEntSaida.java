package com.fenrevio.basementor.constants.enums;

/**
 * Direction of a fiscal document or tax calculation: entry (entrada) or exit (saída).
 */
public enum EnumConstantsMentorEntSaida {

    ENTRADA(0, "Entrada"),
    SAIDA(1, "Saída");

    public final short value;
    private final String descricao;

    EnumConstantsMentorEntSaida(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
