package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants;

/**
 * How the amount of a Santander slip may be paid: exactly as registered, or divergent.
 */
public enum SantanderPaymentType {

    REGISTRO("REGISTRO"),
    DIVERGENTE("DIVERGENTE");

    private final String value;

    SantanderPaymentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
