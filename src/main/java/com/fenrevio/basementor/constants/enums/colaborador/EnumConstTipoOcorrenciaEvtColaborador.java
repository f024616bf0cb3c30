/*
 * Pairs each way an employee's payroll event is calculated with a short code from 0 to 2 and a
 * label.
 */
package com.fenrevio.basementor.constants.enums.colaborador;

/**
 * When a payroll event of an employee is calculated.
 */
public enum EnumConstTipoOcorrenciaEvtColaborador {

    TP_OCORRENCIA_SEMPRE_CALCULAR_EVENTO(0, "Sempre calcular o evento"),
    TP_OCORRENCIA_ANUALMENTE_PERIODO(1, "Anualmente no período"),
    TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO(2, "Especificamente no período");

    public final short value;
    private final String descricao;

    EnumConstTipoOcorrenciaEvtColaborador(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * getEnumId and getValue both return the same code boxed as a Short, so either gives the same
     * result.
     */
    public Short getEnumId() {
        return value;
    }

    public Short getValue() {
        return value;
    }
}
