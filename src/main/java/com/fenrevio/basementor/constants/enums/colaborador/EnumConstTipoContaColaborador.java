/*
 * Pairs each bank account kind, current, savings or salary, with short codes 0 to 2.
 */
package com.fenrevio.basementor.constants.enums.colaborador;

/**
 * Kind of the bank account of a person or employee.
 */
public enum EnumConstTipoContaColaborador {

    CONTA_CORRENTE(0, "Conta corrente"),
    CONTA_POUPANCA(1, "Conta poupança"),
    CONTA_SALARIO(2, "Conta salário");

    public final short value;
    private final String descricao;

    EnumConstTipoContaColaborador(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Exposes the code boxed as a Short, under the name getEnumId.
     */
    public Short getEnumId() {
        return value;
    }
}
