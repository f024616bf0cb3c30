/*
 * Builds the payment records for a given NotaFiscalPropria, and may throw ExceptionBase; the
 * default implementation also generates titles while doing so.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces;

import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

import java.util.List;

public interface NotaPropriaInfPagInterface {

    List<InfPagamentoNfPropria> getInfPag(NotaFiscalPropria notaFiscalPropria) throws ExceptionBase;
}
