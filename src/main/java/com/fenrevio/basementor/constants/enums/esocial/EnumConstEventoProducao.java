package com.fenrevio.basementor.constants.enums.esocial;

/**
 * eSocial environment of a pre-event (tpAmb): 1 production, 2 restricted production (tests).
 */
public enum EnumConstEventoProducao {

    EVENTO_PRODUCAO(1, "Produção"),
    EVENTO_PRODUCAO_TESTE(2, "Produção restrita");

    public final short value;
    private final String descricao;

    EnumConstEventoProducao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public Short getEnumId() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstEventoProducao get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstEventoProducao e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
