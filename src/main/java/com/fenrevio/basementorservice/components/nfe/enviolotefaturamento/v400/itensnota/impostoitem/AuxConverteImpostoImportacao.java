/*
 * Adds the import tax group to an NF-e item only when the item's CFOP code starts with "3".
 * getImpostoImportacao does that check and getImposto copies the values.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota.impostoitem;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertImpostoImportacao;

public class AuxConverteImpostoImportacao extends BaseNFeMethods implements InterfaceConvertImpostoImportacao {

    @Override
    public NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoImportacao getImpostoImportacao(ItemNotaFiscalPropria i) {
        // The null check on the CFOP must come first because the second operand dereferences it.
        // For example, a CFOP code "3102" yields the group, while "5102" or a missing CFOP yields
        // null.
        if ((i.getItemNotaLivroFiscal().getCfop() != null)
                && startsWith(i.getItemNotaLivroFiscal().getCfop().getCodigo(), "3")) {
            return getImposto(i);
        }
        return null;
    }

    /**
     * Does no CFOP check of its own, so calling it directly skips the gate above. All four amounts
     * (base, customs expenses, import tax and IOF) use scale 2.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoImportacao getImposto(ItemNotaFiscalPropria i) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoImportacao ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoImportacao();
        ii.setValorBaseCalculo(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCImpostoImp(), 2));
        ii.setValorDespesaAduaneira(formatarNumeros(i.getItemNotaLivroFiscal().getVrDespAduaneira(), 2));
        ii.setValorImpostoImportacao(formatarNumeros(i.getItemNotaLivroFiscal().getVrImpostoImportacao(), 2));
        ii.setValorIOF(formatarNumeros(i.getItemNotaLivroFiscal().getVrIof(), 2));
        return ii;
    }

}
