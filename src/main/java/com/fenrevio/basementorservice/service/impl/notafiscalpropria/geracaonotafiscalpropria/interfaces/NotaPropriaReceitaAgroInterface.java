/*
 * Exposes an agronomic prescription as a technician CPF string and a Long number.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces;

public interface NotaPropriaReceitaAgroInterface {

    String getCpfTecnicoReceita();

    Long getNrReceitaAgro();
}
