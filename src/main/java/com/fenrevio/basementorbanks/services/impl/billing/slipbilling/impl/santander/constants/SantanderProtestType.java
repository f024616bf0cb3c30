/*
 * Lists the protest instructions of a Santander slip; getValue returns text equal to each
 * constant's name, so name() gives the same string.
 */
package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants;

/**
 * Protest instruction of a Santander slip.
 */
public enum SantanderProtestType {

    SEM_PROTESTO("SEM_PROTESTO"),
    DIAS_CORRIDOS("DIAS_CORRIDOS"),
    DIAS_UTEIS("DIAS_UTEIS"),
    CADASTRO_CONVENIO("CADASTRO_CONVENIO");

    private final String value;

    SantanderProtestType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
