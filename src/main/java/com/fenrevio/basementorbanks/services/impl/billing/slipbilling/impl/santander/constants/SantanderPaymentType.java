package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants;


public enum SantanderPaymentType {

    REGISTRO(0, "Registro");

    public final short value;
    private final String descricao;

    SantanderPaymentType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
