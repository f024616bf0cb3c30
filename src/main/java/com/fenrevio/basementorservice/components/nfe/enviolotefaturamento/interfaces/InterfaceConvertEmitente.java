package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;

public interface InterfaceConvertEmitente {

    NFeNotaFiscalPropria.NFeEmitente getEmitente(NotaFiscalPropria notaFiscalPropria, OpcoesImpostosEmp opcoesImpostosEmp);
}
