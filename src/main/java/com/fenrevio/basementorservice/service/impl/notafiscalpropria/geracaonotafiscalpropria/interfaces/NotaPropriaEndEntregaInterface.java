/*
 * Exposes delivery address data: a Short flag, street, number, complement, district, Cidade, CEP
 * and a responsible party document string.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces;

import com.fenrevio.basementor.model.vo.Cidade;

public interface NotaPropriaEndEntregaInterface {

    Short getInformarEndEntrega();

    String getLogradouro();

    String getNumero();

    String getComplemento();

    String getBairro();

    Cidade getCidade();

    String getDocResponsavelEntrega();

    String getCep();
}
