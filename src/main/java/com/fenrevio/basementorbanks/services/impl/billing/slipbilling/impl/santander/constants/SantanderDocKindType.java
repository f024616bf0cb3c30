package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants;


public enum SantanderDocKindType {

    DUPLICATA_MERCANTIL(0, "Duplicata mercantil");

    public final short value;
    private final String descricao;

    SantanderDocKindType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
