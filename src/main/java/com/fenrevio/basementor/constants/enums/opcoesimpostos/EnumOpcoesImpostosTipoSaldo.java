package com.fenrevio.basementor.constants.enums.opcoesimpostos;


public enum EnumOpcoesImpostosTipoSaldo {

    TIPO_SALDO_SALDO_FINAL(0, "Tipo saldo saldo final"),
    TIPO_SALDO_SALDO_INICIAL(1, "Tipo saldo saldo inicial"),
    TIPO_SALDO_TOTAL_CREDITOS(2, "Tipo saldo total creditos"),
    TIPO_SALDO_TOTAL_DEBITOS(3, "Tipo saldo total debitos");

    public final short value;
    private final String descricao;

    EnumOpcoesImpostosTipoSaldo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
