package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants;


public enum SantanderOperationType {

    WRITE_OFF_CANCEL_SLIP(0, "Write off cancel slip");

    public final short value;
    private final String descricao;

    SantanderOperationType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
