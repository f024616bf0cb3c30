/*
 * Codes whether a customer with overdue debits may buy. Codes 0 to 3 range from allowing the sale
 * silently, through allowing it with a warning, to refusing it or blocking the order. getValue
 * boxes the code as a Short.
 */
package com.fenrevio.basementor.constants.enums.opcoesfaturamento;

/**
 * Whether a customer with overdue debits may buy.
 */
public enum EnumConstOpFatVendaComDebito {

    PERMITIR_VENDA_NAO_AVISAR(0, "Permitir a venda sem avisar"),
    PERMITIR_VENDA_SO_AVISAR(1, "Permitir a venda, só avisar"),
    NAO_PERMITIR_VENDA_DEB(2, "Não permitir a venda"),
    NAO_PERMITIR_VENDA_DEB_BLOQ_PED(3, "Permitir a venda bloqueando o pedido");

    public final short value;
    private final String descricao;

    EnumConstOpFatVendaComDebito(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
