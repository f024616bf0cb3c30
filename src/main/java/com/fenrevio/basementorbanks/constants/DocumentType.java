package com.fenrevio.basementorbanks.constants;

/**
 * Kind of taxpayer number of a person in the bank APIs.
 */
public enum DocumentType {

    CPF("CPF"),
    CNPJ("CNPJ");

    private final String value;

    DocumentType(String value) {
        this.value = value;
    }

    /**
     * The value as the bank API writes it.
     */
    public String getValue() {
        return value;
    }
}
