package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants;


public enum SantanderStatusType {

    LIQUIDADO(0, "Liquidado");

    public final short value;
    private final String descricao;

    SantanderStatusType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
