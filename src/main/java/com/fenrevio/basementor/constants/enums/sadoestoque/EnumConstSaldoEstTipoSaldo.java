package com.fenrevio.basementor.constants.enums.sadoestoque;


public enum EnumConstSaldoEstTipoSaldo {

    TIPO_SALDO_CENTRO_ESTOQUE(0, "Tipo saldo centro estoque"),
    TIPO_SALDO_GRADE(1, "Tipo saldo grade"),
    TIPO_SALDO_LOTE_FABRICACAO(2, "Tipo saldo lote fabricacao"),
    TIPO_SALDO_PRODUTO(3, "Tipo saldo produto");

    public final short value;
    private final String descricao;

    EnumConstSaldoEstTipoSaldo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
