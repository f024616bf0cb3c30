/*
 * Codes 0 and 1 are the title values themselves, while 2 is not a title value and selects both
 * kinds.
 */
package com.fenrevio.basementor.constants.enums.saldotitulos;

/**
 * Titles a financial balance covers (Titulo.pagRec 0 payable, 1 receivable; 2 both).
 */
public enum EnumConstSaldoTitPagRec {

    TIPO_TITULO_PAG(0, "Títulos a pagar"),
    TIPO_TITULO_REC(1, "Títulos a receber"),
    TIPO_TITULO_TODOS(2, "Todos os títulos");

    public final short value;
    private final String descricao;

    EnumConstSaldoTitPagRec(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Widens the short code to int, so TIPO_TITULO_TODOS gives 2.
     */
    public int getValue() {
        return (int) value;
    }

    public String getDescricao() {
        return descricao;
    }
}
