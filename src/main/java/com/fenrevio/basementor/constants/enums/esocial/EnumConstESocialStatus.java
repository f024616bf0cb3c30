/*
 * Holds the two eSocial answer codes that mean the event was accepted, 201 and 202, as long values
 * with a label.
 */
package com.fenrevio.basementor.constants.enums.esocial;

/**
 * Answer codes (cdResposta) of the processing of an eSocial event.
 */
public enum EnumConstESocialStatus {

    STATUS_SUCESSO(201L, "Sucesso"),
    STATUS_SUCESSO_ADVERTENCIA(202L, "Sucesso com advertência");

    public final long value;
    private final String descricao;

    EnumConstESocialStatus(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public long getValue() {
        return value;
    }

    /**
     * Returns the same code as getValue, boxed as a Long instead of a primitive long.
     */
    public Long getEnumId() {
        return value;
    }
}
