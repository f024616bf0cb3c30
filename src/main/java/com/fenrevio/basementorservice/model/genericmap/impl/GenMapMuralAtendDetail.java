/*
 * Keys for GenericMapValues; getValue and toString return each constant's code, which usually
 * equals its name. Several codes are the same strings GenMapMuralAtend uses, such as
 * ID_PROCEDENCIA, PROCEDENCIA and NR_REAGENDAMENTOS.
 */
package com.fenrevio.basementorservice.model.genericmap.impl;

import com.fenrevio.basementorservice.model.genericmap.GenericEnumInterface;

public enum GenMapMuralAtendDetail implements GenericEnumInterface {

    ID_ATENDIMENTO("ID_ATENDIMENTO"),
    NR_PROTOCOLO("NR_PROTOCOLO"),
    ID_PROCEDENCIA("ID_PROCEDENCIA"),
    PROCEDENCIA("PROCEDENCIA"),
    ID_CLIENTE("ID_CLIENTE"),
    CLIENTE("CLIENTE"),
    USUARIO("USUARIO"),
    /**
     * TEMPO_ABERTURA and TEMPO_AGENDAMENTO use MAIOR_-prefixed codes, the same strings as
     * GenMapMuralAtend's MAIOR_TEMPO_* keys.
     */
    TEMPO_ABERTURA("MAIOR_TEMPO_ABERTURA"),
    TEMPO_AGENDAMENTO("MAIOR_TEMPO_AGENDAMENTO"),
    DATA_ABERTURA("DATA_ABERTURA"),
    DATA_AGENDAMENTO("DATA_AGENDAMENTO"),
    DATA_PREVISAO("DATA_PREVISAO"),
    DATA_PREVISAO_INTERNA("DATA_PREVISAO_INTERNA"),
    NR_REAGENDAMENTOS("NR_REAGENDAMENTOS"),
    /**
     * The code is "ASSUNTO", unrelated to the constant name.
     */
    DESC_ATENDIMENTO("ASSUNTO"),
    TEMPO_ATRASO("TEMPO_ATRASO"),
    USUARIO_AGENDADO("USUARIO_AGENDADO"),
    USUARIO_FINALIZACAO("USUARIO_FINALIZACAO"),
    /**
     * The code drops DESDE, matching GenMapMuralAtend's code for the same name.
     */
    TEMPO_DESDE_ULT_INTERACAO("TEMPO_ULT_INTERACAO"),
    VERSAO_PREVISTA_ATEND("VERSAO_PREVISTA_ATEND"),
    VERSAO_PREVISTA_ATEND_CODIGO("VERSAO_PREVISTA_ATEND_CODIGO"),
    VERSAO_ATUAL_CLIENTE("VERSAO_ATUAL_CLIENTE"),
    VERSAO_ATUAL_CLIENTE_CODIGO("VERSAO_ATUAL_CLIENTE_CODIGO"),
    PRIORIDADE("PRIORIDADE");

    private final String codigo;

    GenMapMuralAtendDetail(String codigo) {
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
