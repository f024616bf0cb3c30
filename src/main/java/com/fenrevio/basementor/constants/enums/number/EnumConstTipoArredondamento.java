package com.fenrevio.basementor.constants.enums.number;

/**
 * Rounding modes of the tax calculations; the value is the rounding mode code of BigDecimal (ROUND_*).
 */
public enum EnumConstTipoArredondamento {

    ROUND_UP(0, "Arredondar para cima (afastando do zero)"),
    ROUND_DOWN(1, "Truncar"),
    ROUND_CEILING(2, "Arredondar em direção ao infinito positivo"),
    ROUND_FLOOR(3, "Arredondar em direção ao infinito negativo"),
    ROUND_HALF_UP(4, "Arredondar a metade para cima"),
    ROUND_HALF_DOWN(5, "Arredondar a metade para baixo"),
    ROUND_HALF_EVEN(6, "Arredondar a metade para o vizinho par");

    public final int value;
    private final String descricao;

    EnumConstTipoArredondamento(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoArredondamento get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoArredondamento e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
