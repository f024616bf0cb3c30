package com.fenrevio.basementorbanks.constants;

/**
 * Kinds of Pix key of the central directory (DICT).
 */
public enum DictPixKeyType {

    CPF("CPF"),
    CNPJ("CNPJ"),
    EMAIL("EMAIL"),
    CELULAR("CELULAR"),
    EVP("EVP");

    private final String value;

    DictPixKeyType(String value) {
        this.value = value;
    }

    /**
     * The value as the bank API writes it.
     */
    public String getValue() {
        return value;
    }
}
