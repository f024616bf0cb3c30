package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import java.util.List;

public interface InterfaceConvertDeclaracaoImportacaoItem {

    List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoDeclaracaoImportacao> getDI(ItemNotaFiscalPropria itemNotaFiscalPropria);
}
