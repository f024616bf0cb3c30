package com.fenrevio.basementor.constants.enums.imptransfsaldocontabil;


public enum ConstEnumImpTransfSaldoContabil {

    IMPORTACAO_LANCAMENTOS_SIMPLES(0, "Importacao lancamentos simples"),
    IMPORTACAO_LANCAMENTOS_SIMPLES_SMART_COMPONENT(1, "Importacao lancamentos simples smart component"),
    IMPORTACAO_TRANSF_SALDOS_CONTABIL(2, "Importacao transf saldos contabil"),
    IMPORTACAO_TRANSF_SALDOS_CONTABIL_COM_LANC_CONTABEIS(3, "Importacao transf saldos contabil com lanc contabeis");

    public final short value;
    private final String descricao;

    ConstEnumImpTransfSaldoContabil(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
