package com.fenrevio.basementor.constants.enums.entsaida;

/**
 * Direction of use of a product: entry (purchase) or exit (sale).
 */
public enum EnumConstEntSaida {

    ENTRADA(0, "Entrada"),
    SAIDA(1, "Saída");

    public final short value;
    private final String descricao;

    EnumConstEntSaida(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public int getValue() {
        return (int) value;
    }
}
