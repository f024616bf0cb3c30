package com.fenrevio.basementor.constants.enums.number;


public enum EnumConstTipoArredondamento {

    ROUND_DOWN(0, "Round down"),
    ROUND_FLOOR(1, "Round floor"),
    ROUND_HALF_EVEN(2, "Round half even"),
    ROUND_HALF_UP(3, "Round half up");

    public final short value;
    private final String descricao;

    EnumConstTipoArredondamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstTipoArredondamento get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
