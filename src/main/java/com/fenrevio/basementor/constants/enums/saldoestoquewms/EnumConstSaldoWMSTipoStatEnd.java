/*
 * Holds the single analysis option, code 0, which covers weight and volume together.
 */
package com.fenrevio.basementor.constants.enums.saldoestoquewms;

/**
 * Analysis of the WMS address statistics (P_TIPO_ANALISE_STAT).
 */
public enum EnumConstSaldoWMSTipoStatEnd {

    AMBOS(0, "Peso e volume");

    public final short value;
    private final String descricao;

    EnumConstSaldoWMSTipoStatEnd(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Boxes the short code, so AMBOS gives Short 0.
     */
    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
