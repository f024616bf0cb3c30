/*
 * Maps the two DCTF periodicities, monthly and quarterly, to the short codes 0 and 1.
 */
package com.fenrevio.basementor.constants.enums.dctf;

/**
 * Periodicity of a DCTF tax code.
 */
public enum EnumConstPeriodicidadeDCTF {

    MENSAL(0, "Mensal"),
    TRIMESTRAL(1, "Trimestral");

    public final short value;
    private final String descricao;

    EnumConstPeriodicidadeDCTF(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Boxes the stored short into a Short on each call.
     */
    public Short getValue() {
        return value;
    }
}
