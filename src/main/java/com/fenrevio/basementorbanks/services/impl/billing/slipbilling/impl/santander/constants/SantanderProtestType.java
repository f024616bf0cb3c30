package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants;


public enum SantanderProtestType {

    CADASTRO_CONVENIO(0, "Cadastro convenio"),
    DIAS_CORRIDOS(1, "Dias corridos"),
    DIAS_UTEIS(2, "Dias uteis"),
    SEM_PROTESTO(3, "Sem protesto");

    public final short value;
    private final String descricao;

    SantanderProtestType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
