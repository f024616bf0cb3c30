package com.fenrevio.basementor.constants.enums.avaliacaoexpressoes;

/**
 * Kind of a constant of an expression evaluator: a fixed value or a variable read from an entity field.
 */
public enum EnumConstTipoAvalConst {

    CONSTANTE(0, "Constante"),
    VARIAVEL(1, "Variável");

    public final short value;
    private final String descricao;

    EnumConstTipoAvalConst(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoAvalConst get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoAvalConst e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
