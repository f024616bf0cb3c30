/*
 * Keys for GenericMapValues in which each constant's code equals its own name, so getValue,
 * toString and name() give the same text; the first eight are VALOR_ amounts and the last two are
 * ID_ fields.
 */
package com.fenrevio.basementorservice.model.genericmap.impl;

import com.fenrevio.basementorservice.model.genericmap.GenericEnumInterface;

public enum GenMapResumoImpostosNFCe implements GenericEnumInterface {

    VALOR_ICMS("VALOR_ICMS"),
    VALOR_IPI("VALOR_IPI"),
    VALOR_PIS("VALOR_PIS"),
    VALOR_COFINS("VALOR_COFINS"),
    VALOR_IRRF("VALOR_IRRF"),
    VALOR_IBS_MUN("VALOR_IBS_MUN"),
    VALOR_IBS_UF("VALOR_IBS_UF"),
    VALOR_CBS("VALOR_CBS"),
    ID_CATEGORIA("ID_CATEGORIA"),
    ID_CLASSIFICACAO("ID_CLASSIFICACAO");

    private final String codigo;

    GenMapResumoImpostosNFCe(String codigo) {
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
