/*
 * Keys for GenericMapValues; each constant's code is its name prefixed with F_, and both getValue
 * and toString return that code, so string concatenation shows the code rather than the name.
 */
package com.fenrevio.basementorservice.model.genericmap.impl;

import com.fenrevio.basementorservice.model.genericmap.GenericEnumInterface;

public enum GenMapEvtProducaoQtd implements GenericEnumInterface {

    ID_PRODUTO("F_ID_PRODUTO"),
    CODIGO_AUX_PRODUTO("F_CODIGO_AUX_PRODUTO"),
    PRODUTO("F_PRODUTO"),
    UN_PRODUTO("F_UN_PRODUTO"),
    TIPO_PRODUCAO("F_TIPO_PRODUCAO"),
    DATA("F_DATA"),
    QUANTIDADE_TOTAL("F_QUANTIDADE_TOTAL"),
    HORA_PRODUCAO("F_HORA_PRODUCAO"),
    HORA_PRODUCAO_ROTEIRO("F_HORA_PRODUCAO_ROTEIRO");

    private final String codigo;

    GenMapEvtProducaoQtd(String codigo) {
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
