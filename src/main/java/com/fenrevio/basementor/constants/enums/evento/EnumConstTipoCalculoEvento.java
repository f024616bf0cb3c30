/*
 * Numbers the eight payroll calculation kinds from 0 to 7 in declaration order, so each value
 * equals the constant's ordinal().
 */
package com.fenrevio.basementor.constants.enums.evento;

/**
 * Kinds of payroll calculation (tipo de folha).
 */
public enum EnumConstTipoCalculoEvento {

    CALCULO_FOLHA_DE_PAGAMENTO(0, "Folha de pagamento"),
    CALCULO_ADIANTAMENTO_SALARIO(1, "Adiantamento salarial"),
    CALCULO_FERIAS(2, "Férias"),
    CALCULO_RESCISAO(3, "Rescisão"),
    CALCULO_DEC_13O(4, "13º salário"),
    CALCULO_ADIANTAMENTO_13O(5, "Adiantamento do 13º salário"),
    /**
     * Codes 6 and 7 are the supplementary runs of the regular payroll and of the 13th salary.
     */
    CALCULO_FOLHA_COMPLEMENTAR(6, "Folha complementar"),
    CALCULO_FOLHA_COMPLEMENTAR_DEC(7, "Folha complementar do 13º salário");

    public final short value;
    private final String descricao;

    EnumConstTipoCalculoEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * getEnumId and getValue return the same code, boxed as a Short.
     */
    public Short getEnumId() {
        return value;
    }

    public Short getValue() {
        return value;
    }
}
