package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;

/**
 * One part of the own invoice converted into the NF-e sending model (v4.00 layout), used by
 * NotaBuilder; implemented by AuxConverteIdentificacaoNFe.
 */
public interface InterfaceConvertIdentificacaoNFe {

    NFeNotaFiscalPropria.NFeIdentificacao getIdentificacao(NotaFiscalPropria notaFiscalPropria, ConstAmbiente constAmbiente);
}
