package com.fenrevio.basementor.constants.enums.linkpagamento.asass;


public enum EnumConstStatusCobrancaWebhookAsass {

    PAYMENT_CONFIRMED(0, "Payment confirmed"),
    PAYMENT_DELETED(1, "Payment deleted"),
    PAYMENT_OVERDUE(2, "Payment overdue"),
    PAYMENT_PARTIALLY_REFUNDED(3, "Payment partially refunded"),
    PAYMENT_RECEIVED(4, "Payment received"),
    PAYMENT_REFUNDED(5, "Payment refunded"),
    PAYMENT_UPDATED(6, "Payment updated");

    public final short value;
    private final String descricao;

    EnumConstStatusCobrancaWebhookAsass(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstStatusCobrancaWebhookAsass get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
