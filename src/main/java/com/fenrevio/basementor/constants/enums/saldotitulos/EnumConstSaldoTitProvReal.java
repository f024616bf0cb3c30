/*
 * Lists the realized, provision and combined title filters, with codes that do not follow
 * declaration order.
 */
package com.fenrevio.basementor.constants.enums.saldotitulos;

/**
 * Titles a financial balance covers by Titulo.provisao (1 realized, as EnumConstTituloProvReal; 0 provision; 2 both).
 */
public enum EnumConstSaldoTitProvReal {

    /**
     * The ordinals are 0, 1 and 2 but the values are 1, 0 and 2, so pass value and never
     * ordinal().
     */
    TIPO_TITULO_REALIZADO(1, "Realizados"),
    TIPO_TITULO_PROVISAO(0, "Provisões"),
    TIPO_TITULO_TODOS(2, "Todos");

    public final short value;
    private final String descricao;

    EnumConstSaldoTitProvReal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Widens the short code to int, so TIPO_TITULO_PROVISAO gives 0.
     */
    public int getValue() {
        return (int) value;
    }

    public String getDescricao() {
        return descricao;
    }
}
