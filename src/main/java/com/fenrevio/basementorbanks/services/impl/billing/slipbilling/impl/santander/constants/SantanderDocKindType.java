/*
 * Lists the kinds of document a Santander slip may charge, each with the text that getValue
 * returns, which here equals the constant's own name.
 */
package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants;

/**
 * Kind of document a Santander slip charges.
 */
public enum SantanderDocKindType {

    DUPLICATA_MERCANTIL("DUPLICATA_MERCANTIL"),
    DUPLICATA_SERVICO("DUPLICATA_SERVICO"),
    NOTA_PROMISSORIA("NOTA_PROMISSORIA"),
    RECIBO("RECIBO"),
    OUTROS("OUTROS");

    private final String value;

    SantanderDocKindType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
