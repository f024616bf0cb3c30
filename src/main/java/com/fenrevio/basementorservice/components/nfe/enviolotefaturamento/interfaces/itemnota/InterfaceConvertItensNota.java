/*
 * Declares the step that turns all items of an invoice into the sending model's item list. It
 * receives the same nine tax converters, in the same order as the single-item tax method, so they
 * can be passed along to it unchanged.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertCofins;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertCofinsST;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertISSQN;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIcms;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIcmsUfDestino;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertImpostoImportacao;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIpi;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertPis;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertPisST;

import java.util.List;

/**
 * One part of the own invoice converted into the NF-e sending model (v4.00 layout), used by
 * NotaBuilder; implemented by AuxConverteItensNota.
 */
public interface InterfaceConvertItensNota {

    /**
     * No item is passed in, only the invoice, so the implementation decides how the items are read
     * from it. Because the per-item tax converters can throw, this method declares throws
     * Exception too, and any failure while converting an item reaches the caller.
     */
    List<NFeNotaFiscalPropriaItem> getItensNota(NotaFiscalPropria notaFiscalPropria, InterfaceConvertCofins interfaceConvertCofins, InterfaceConvertCofinsST interfaceConvertCofinsST, InterfaceConvertISSQN interfaceConvertISSQN, InterfaceConvertIcms interfaceConvertIcms, InterfaceConvertImpostoImportacao interfaceConvertImpostoImportacao, InterfaceConvertIpi interfaceConvertIpi, InterfaceConvertPis interfaceConvertPis, InterfaceConvertPisST interfaceConvertPisST, InterfaceConvertIcmsUfDestino interfaceConvertIcmsUfDestino) throws Exception;
}
