package com.fenrevio.basementorbanks.constants;

/**
 * How an amount of a slip (discount, fine, interest) is given.
 */
public enum ValueType {

    PERCENTAGE("PERCENTAGE"),
    VALUE("VALUE");

    private final String value;

    ValueType(String value) {
        this.value = value;
    }

    /**
     * The value as the bank API writes it.
     */
    public String getValue() {
        return value;
    }
}
