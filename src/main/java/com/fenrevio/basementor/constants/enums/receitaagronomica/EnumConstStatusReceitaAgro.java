package com.fenrevio.basementor.constants.enums.receitaagronomica;

/**
 * Status of an agronomic prescription (ReceitaAgronomica.status): closed prescriptions can be emitted at the
 * provider, emitted ones can be cancelled.
 */
public enum EnumConstStatusReceitaAgro {

    FECHADA(0, "Fechada"),
    EMITIDA(1, "Emitida"),
    CANCELADA(2, "Cancelada");

    public final short value;
    private final String descricao;

    EnumConstStatusReceitaAgro(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstStatusReceitaAgro get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstStatusReceitaAgro e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
