package com.fenrevio.basementor.constants.enums.eventoosproducao;

/**
 * Origin of an event of a production service order: the normal screens or the simplified entry.
 */
public enum EnumConstOrigemEventoOSProd {

    NORMAL(0, "Normal"),
    SIMPLIFICADO(1, "Apontamento simplificado");

    public final short value;
    private final String descricao;

    EnumConstOrigemEventoOSProd(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
