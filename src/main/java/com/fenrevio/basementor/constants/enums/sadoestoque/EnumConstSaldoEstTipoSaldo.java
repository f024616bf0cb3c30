package com.fenrevio.basementor.constants.enums.sadoestoque;

/**
 * Level at which the stock balance function groups balances (tipo_saldo): product, grid/colour, stock centre or
 * manufacturing lot.
 */
public enum EnumConstSaldoEstTipoSaldo {

    TIPO_SALDO_PRODUTO(0, "Por produto"),
    TIPO_SALDO_GRADE(1, "Por grade"),
    TIPO_SALDO_CENTRO_ESTOQUE(2, "Por centro de estoque"),
    TIPO_SALDO_LOTE_FABRICACAO(3, "Por lote de fabricação");

    public final short value;
    private final String descricao;

    EnumConstSaldoEstTipoSaldo(int value, String descricao) {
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
