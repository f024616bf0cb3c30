package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;

public interface InterfaceConvertIcms {

    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS getICMS(ItemNotaFiscalPropria itemNotaFiscalPropria);
}
