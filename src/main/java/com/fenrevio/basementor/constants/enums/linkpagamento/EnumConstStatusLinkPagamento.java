/*
 * Status of a payment link, stored as shorts 0 to 4, from awaiting payment through overdue,
 * confirmed, received and refunded.
 */
package com.fenrevio.basementor.constants.enums.linkpagamento;

/**
 * Status of a payment link.
 */
public enum EnumConstStatusLinkPagamento {

    AGUARDANDO_PAGAMENTO(0, "Aguardando pagamento"),
    ATRASADO(1, "Atrasado"),
    CONFIRMADO(2, "Pagamento confirmado"),
    RECEBIDO(3, "Recebido"),
    REEMBOLSO_REALIZADO(4, "Reembolso realizado");

    public final short value;
    private final String descricao;

    EnumConstStatusLinkPagamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the same boxed value as getEnumId.
     */
    public Short getChave() {
        return value;
    }

    public Short getEnumId() {
        return value;
    }
}
