/*
 * Holds the single condition that ends a dependant's dependency, age, with short code 0; getValue
 * boxes it into a Short.
 */
package com.fenrevio.basementor.constants.enums.condicaodependencia;

/**
 * Kind of condition that ends a dependant's dependency.
 */
public enum EnumTipoDependencia {

    COND_DEP_IDADE(0, "Idade");

    public final short value;
    private final String descricao;

    EnumTipoDependencia(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
