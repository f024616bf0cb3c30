package com.fenrevio.basementor.constants.enums.linkpagamento.asass;

/**
 * Status of an Asaas charge (payment status) the system acts on; the value is the status name Asaas sends.
 */
public enum EnumConstStatusCobrancaAsass {

    RECEIVED("RECEIVED", "Recebida"),
    CONFIRMED("CONFIRMED", "Pagamento confirmado"),
    OVERDUE("OVERDUE", "Vencida"),
    REFUNDED("REFUNDED", "Estornada");

    public final String value;
    private final String descricao;

    EnumConstStatusCobrancaAsass(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstStatusCobrancaAsass get(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstStatusCobrancaAsass e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
