/*
 * Holds the single meal benefit kind, the meal ticket, with short code 0; getValue boxes that code
 * into a Short.
 */
package com.fenrevio.basementor.constants.enums.colaborador;

/**
 * Kind of meal benefit received by an employee.
 */
public enum EnumConstRecBeneficiosColaborador {

    RECEBE_TICKET_REFEICAO(0, "Recebe ticket refeição");

    public final short value;
    private final String descricao;

    EnumConstRecBeneficiosColaborador(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
