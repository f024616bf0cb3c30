package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;

/**
 * One part of the own invoice converted into the NF-e sending model (v4.00 layout), used by
 * NotaBuilder; implemented by AuxConverteEmitente.
 */
public interface InterfaceConvertEmitente {

    NFeNotaFiscalPropria.NFeEmitente getEmitente(NotaFiscalPropria notaFiscalPropria, OpcoesImpostosEmp opcoesImpostosEmp);
}
