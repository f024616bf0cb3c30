/*
 * Keys for GenericMapValues; getValue and toString return each constant's code, which matches its
 * name except for the last one. In a GenericMapValues TreeMap these keys iterate in declaration
 * order.
 */
package com.fenrevio.basementorservice.model.genericmap.impl;

import com.fenrevio.basementorservice.model.genericmap.GenericEnumInterface;

public enum GenMapMuralAtend implements GenericEnumInterface {

    ID_PROCEDENCIA("ID_PROCEDENCIA"),
    PROCEDENCIA("PROCEDENCIA"),
    NR_ATENDIMENTOS("NR_ATENDIMENTOS"),
    MAIOR_TEMPO_ABERTURA("MAIOR_TEMPO_ABERTURA"),
    MAIOR_TEMPO_AGENDAMENTO("MAIOR_TEMPO_AGENDAMENTO"),
    MAIOR_TEMPO_ATRASO("MAIOR_TEMPO_ATRASO"),
    ATENDIMENTOS_DETALHADOS("ATENDIMENTOS_DETALHADOS"),
    NR_REAGENDAMENTOS("NR_REAGENDAMENTOS"),
    /**
     * The code is "TEMPO_ULT_INTERACAO", shorter than the constant name.
     */
    TEMPO_DESDE_ULT_INTERACAO("TEMPO_ULT_INTERACAO");

    private final String codigo;

    GenMapMuralAtend(String codigo) {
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
