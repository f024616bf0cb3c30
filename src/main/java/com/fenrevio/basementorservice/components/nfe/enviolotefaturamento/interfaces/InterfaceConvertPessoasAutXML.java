package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import java.util.List;

public interface InterfaceConvertPessoasAutXML {

    List<NFeNotaFiscalPropria.NFePessoaAutorizadaDownloadNFe> getAutXML(NotaFiscalPropria notaFiscalPropria);
}
