/*
 * Names the kinds of import of accounting balances or entries, each stored as a short from 0 to 3.
 * getValue returns the primitive short, so callers compare it with == without unboxing.
 */
package com.fenrevio.basementor.constants.enums.imptransfsaldocontabil;

/**
 * Kind of an import of accounting balances or entries.
 */
public enum ConstEnumImpTransfSaldoContabil {

    IMPORTACAO_TRANSF_SALDOS_CONTABIL(0, "Importação de transferência de saldos contábeis"),
    IMPORTACAO_LANCAMENTOS_SIMPLES(1, "Importação de lançamentos simples"),
    IMPORTACAO_TRANSF_SALDOS_CONTABIL_COM_LANC_CONTABEIS(2, "Importação de transferência de saldos com lançamentos contábeis"),
    IMPORTACAO_LANCAMENTOS_SIMPLES_SMART_COMPONENT(3, "Importação de lançamentos simples por componente inteligente");

    public final short value;
    private final String descricao;

    /**
     * The int argument is narrowed to short by the cast; the values 0 to 3 fit without loss.
     */
    ConstEnumImpTransfSaldoContabil(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
