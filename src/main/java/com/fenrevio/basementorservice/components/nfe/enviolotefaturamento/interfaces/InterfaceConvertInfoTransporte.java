package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;

public interface InterfaceConvertInfoTransporte {

    NFeNotaFiscalPropria.NFeNotaInfoTransporte getInfoTransporte(NotaFiscalPropria notaFiscalPropria);
}
