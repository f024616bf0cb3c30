package com.fenrevio.basementor.constants.enums.linkpagamento.asass;

/**
 * Events of the Asaas payment webhook the system acts on; the value is the event name Asaas sends.
 */
public enum EnumConstStatusCobrancaWebhookAsass {

    PAYMENT_RECEIVED("PAYMENT_RECEIVED", "Cobrança recebida"),
    PAYMENT_CONFIRMED("PAYMENT_CONFIRMED", "Pagamento confirmado"),
    PAYMENT_OVERDUE("PAYMENT_OVERDUE", "Cobrança vencida"),
    PAYMENT_DELETED("PAYMENT_DELETED", "Cobrança removida"),
    PAYMENT_UPDATED("PAYMENT_UPDATED", "Cobrança alterada"),
    PAYMENT_REFUNDED("PAYMENT_REFUNDED", "Cobrança estornada"),
    PAYMENT_PARTIALLY_REFUNDED("PAYMENT_PARTIALLY_REFUNDED", "Cobrança estornada parcialmente");

    public final String value;
    private final String descricao;

    EnumConstStatusCobrancaWebhookAsass(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstStatusCobrancaWebhookAsass get(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstStatusCobrancaWebhookAsass e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
