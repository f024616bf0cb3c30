/*
 * Keys for GenericMapValues whose codes equal their names, so getValue, toString and name() all
 * yield the same string for each of the four constants.
 */
package com.fenrevio.basementorservice.model.genericmap.impl;

import com.fenrevio.basementorservice.model.genericmap.GenericEnumInterface;

public enum GenMapResumoVendas implements GenericEnumInterface {

    ID_MEIO_PAGAMENTO("ID_MEIO_PAGAMENTO"),
    CATEGORIA_PESSOA("CATEGORIA_PESSOA"),
    CLASSIFICACAO_PESSOA("CLASSIFICACAO_PESSOA"),
    VALOR_LIQUIDO("VALOR_LIQUIDO");

    private final String codigo;

    GenMapResumoVendas(String codigo) {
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
