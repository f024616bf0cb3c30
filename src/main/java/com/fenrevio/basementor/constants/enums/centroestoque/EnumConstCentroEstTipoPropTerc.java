package com.fenrevio.basementor.constants.enums.centroestoque;

/**
 * Ownership of the stock of a stock centre: own stock or stock of third parties.
 */
public enum EnumConstCentroEstTipoPropTerc {

    TIPO_CENTRO_ESTOQUE_PROPRIO(0, "Estoque próprio"),
    TIPO_CENTRO_ESTOQUE_TERCEIROS(1, "Estoque de terceiros");

    public final short value;
    private final String descricao;

    EnumConstCentroEstTipoPropTerc(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstCentroEstTipoPropTerc get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstCentroEstTipoPropTerc e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
