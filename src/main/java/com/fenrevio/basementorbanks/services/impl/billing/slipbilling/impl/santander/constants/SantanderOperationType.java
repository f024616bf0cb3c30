/*
 * Instructions on a registered Santander slip, each with the text that getValue returns.
 */
package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants;

/**
 * Instructions on a registered Santander slip.
 */
public enum SantanderOperationType {

    ALTERAR("ALTERAR"),
    /**
     * The constant's name differs from its value, so name() and getValue() cannot be swapped.
     */
    WRITE_OFF_CANCEL_SLIP("BAIXAR");

    private final String value;

    SantanderOperationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
