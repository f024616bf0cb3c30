/*
 * The situations a Santander slip can be in; getValue returns text equal to each constant's name.
 */
package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants;

/**
 * Situation of a Santander slip.
 */
public enum SantanderStatusType {

    ATIVO("ATIVO"),
    LIQUIDADO("LIQUIDADO"),
    BAIXADO("BAIXADO");

    private final String value;

    SantanderStatusType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
