/*
 * Fixed set of keys for local BI data, each carrying a code string identical to its constant name,
 * which getValue and toString both return.
 */
package com.fenrevio.basementorservice.service.impl.businessintelligence;

import com.fenrevio.basementorservice.model.genericmap.GenericEnumInterface;

public enum DadosBILocais implements GenericEnumInterface {

    IDENTIFICADOR("IDENTIFICADOR"),
    DESCRICAO("DESCRICAO"),
    OBSERVACAO("OBSERVACAO"),
    SERIAL_BI("SERIAL_BI"),
    NUMERO_BI("NUMERO_BI"),
    VERSAO_REP("VERSAO_REP"),
    VERSAO("VERSAO");

    /**
     * Code returned by getValue. Changing it changes every value produced through
     * GenericEnumInterface and toString.
     */
    private final String codigo;

    DadosBILocais(String codigo) {
        this.codigo = codigo;
    }

    @Override
    public String getValue() {
        return this.codigo;
    }

    /**
     * Returns the code instead of the enum name. The two are identical for every constant here,
     * but only while the codes stay equal to the names.
     */
    @Override
    public String toString() {
        return getValue();
    }

}
