package com.fenrevio.basementor.constants.enums.saldoestoquewms;

/**
 * Level at which the WMS balance is computed (P_TIPO_SALDO); the WMS works by manufacturing lot.
 */
public enum EnumConstSaldoWMSTipoSaldo {

    TIPO_SALDO_LOTE_FABRICACAO(3, "Por lote de fabricação");

    public final short value;
    private final String descricao;

    EnumConstSaldoWMSTipoSaldo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
