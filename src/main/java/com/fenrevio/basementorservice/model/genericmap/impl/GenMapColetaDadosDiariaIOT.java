/*
 * Keys for GenericMapValues; each constant carries a string code that getValue and toString both
 * return.
 */
package com.fenrevio.basementorservice.model.genericmap.impl;

import com.fenrevio.basementorservice.model.genericmap.GenericEnumInterface;

public enum GenMapColetaDadosDiariaIOT implements GenericEnumInterface {

    DATA_COLETA("F_DATA_COLETA"),
    /**
     * The code is "F_COLETA", not the constant name, so Enum.valueOf on the code fails.
     */
    TEMPO_COLETA("F_COLETA");

    private final String codigo;

    GenMapColetaDadosDiariaIOT(String codigo) {
        this.codigo = codigo;
    }

    @Override
    public String getValue() {
        return this.codigo;
    }

    @Override
    public String toString() {
        return getValue();
    }
}
