package com.fenrevio.basementorbanks.services.impl.statements.impl.santander.constants;

/**
 * Direction of a statement line.
 */
public enum EnumCreditDebitType {

    CREDITO,
    DEBITO;

    /**
     * The direction as the bank writes it ("CREDITO"/"DEBITO", also "C"/"D"); unknown text gives
     * null.
     */
    public static EnumCreditDebitType get(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim().toUpperCase();
        if (v.startsWith("C")) {
            return CREDITO;
        }
        if (v.startsWith("D")) {
            return DEBITO;
        }
        return null;
    }
}
