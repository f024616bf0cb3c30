/*
 * Builds the PIS substitution group for an item only when its fiscal-book PIS ST value is
 * positive, copying base and value at scale 2 and rate at scale 4. Otherwise it returns null, so
 * callers must handle a missing group.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota.impostoitem;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertPisST;

public class AuxConvertePisST extends BaseNFeMethods implements InterfaceConvertPisST {

    @Override
    public NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPISST getPisST(ItemNotaFiscalPropria i) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPISST outr = null;
        // A value of 0.00 or below leaves outr null and skips the group.
        if (i.getItemNotaLivroFiscal().getVrPisSt() > 0) {
            outr = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPISST();
            outr.setValorBaseCalculo(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPisSt(), 2));
            outr.setValorAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPisSt(), 4));
            outr.setValorTributo(formatarNumeros(i.getItemNotaLivroFiscal().getVrPisSt(), 2));
        }
        return outr;
    }

}
