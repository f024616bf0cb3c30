package com.fenrevio.basementor.constants.enums.saldoestoquewms;


public enum EnumConstSaldoWMSTipoSaldo {

    TIPO_SALDO_LOTE_FABRICACAO(0, "Tipo saldo lote fabricacao");

    public final short value;
    private final String descricao;

    EnumConstSaldoWMSTipoSaldo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
