/*
 * Keys for GenericMapValues whose getValue and toString return an F_-prefixed code.
 */
package com.fenrevio.basementorservice.model.genericmap.impl;

import com.fenrevio.basementorservice.model.genericmap.GenericEnumInterface;

public enum GenMapEvtProducaoTipoEvento implements GenericEnumInterface {

    CODIGO_TIPO_EVENTO("F_CODIGO_TIPO_EVENTO"),
    TIPO_EVENTO("F_TIPO_EVENTO"),
    /**
     * The code is "F_DATA_EVENTO", not F_DATA, and HORAS_EVENTO below maps to the singular
     * "F_HORA_EVENTO".
     */
    DATA("F_DATA_EVENTO"),
    HORAS_EVENTO("F_HORA_EVENTO");

    private final String codigo;

    GenMapEvtProducaoTipoEvento(String codigo) {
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
