/*
 * Builds the COFINS substitution group for an item only when its stored COFINS ST value is above
 * zero, and otherwise returns null.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota.impostoitem;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertCofinsST;

public class AuxConverteCofinsST extends BaseNFeMethods implements InterfaceConvertCofinsST {

    @Override
    public NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCOFINSST getCofinsST(ItemNotaFiscalPropria i) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCOFINSST outr = null;
        // A zero or negative ST amount leaves outr null, so callers must treat null as the group
        // being absent. When the group is built, the base and value use scale 2 and the rate scale
        // 4, all read from the fiscal-book record.
        if (i.getItemNotaLivroFiscal().getVrCofinsSt() > 0) {
            outr = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCOFINSST();
            outr.setValorBaseCalculo(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCCofinsSt(), 2));
            outr.setValorAliquotaCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofinsSt(), 4));
            outr.setValorCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofinsSt(), 2));
            return outr;
        }
        return outr;
    }

}
