package com.fenrevio.basementor.constants.enums.saldotitulos;


public enum EnumConstSaldoTitTipoRet {

    TIPO_SALDO_ABERTO(0, "Tipo saldo aberto"),
    TIPO_SALDO_LIQUIDADOS(1, "Tipo saldo liquidados"),
    TIPO_SALDO_TODOS(2, "Tipo saldo todos");

    public final short value;
    private final String descricao;

    EnumConstSaldoTitTipoRet(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
