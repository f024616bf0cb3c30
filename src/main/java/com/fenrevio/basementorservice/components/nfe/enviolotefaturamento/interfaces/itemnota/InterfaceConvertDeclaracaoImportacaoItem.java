package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import java.util.List;

/**
 * One part of the own invoice converted into the NF-e sending model (v4.00 layout), used by
 * NotaBuilder; implemented by AuxConverteDeclaracaoImportacaoItem.
 */
public interface InterfaceConvertDeclaracaoImportacaoItem {

    List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoDeclaracaoImportacao> getDI(ItemNotaFiscalPropria itemNotaFiscalPropria);
}
