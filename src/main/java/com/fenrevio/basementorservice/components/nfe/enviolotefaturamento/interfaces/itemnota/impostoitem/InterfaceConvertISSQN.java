package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;

public interface InterfaceConvertISSQN {

    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoISSQN getISSQN(NotaFiscalPropria notaFiscalPropria, ItemNotaFiscalPropria itemNotaFiscalPropria);
}
