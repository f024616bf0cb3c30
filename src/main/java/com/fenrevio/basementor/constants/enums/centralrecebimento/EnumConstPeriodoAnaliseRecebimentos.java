/*
 * Pairs each period the receivables centre can analyse with a short code and label; MENSAL is 2
 * and SEMANAL 3, so code order does not follow period length.
 */
package com.fenrevio.basementor.constants.enums.centralrecebimento;

/**
 * Period analysed by the receivables centre.
 */
public enum EnumConstPeriodoAnaliseRecebimentos {

    DIA_ATUAL(0, "Dia atual"),
    DIA_ANTERIOR(1, "Dia anterior"),
    MENSAL(2, "Mensal"),
    SEMANAL(3, "Semanal");

    public final short value;
    private final String descricao;

    EnumConstPeriodoAnaliseRecebimentos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
