package com.fenrevio.basementor.constants.enums;

/**
 * How a price-table margin or value is applied: added to the current one or replacing it.
 */
public enum EnumConstIncrementarSubstituir {

    INCREMENTAR(0, "Incrementar"),
    SUBSTITUIR(1, "Substituir");

    public final short value;
    private final String descricao;

    EnumConstIncrementarSubstituir(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
