/*
 * Reads the ICMS figures of one item from an ICMSSN group of the invoice XML into the item's
 * fiscal-book record. Unlike the plain ICMS import, it applies no fiscal-model recovery or base
 * reduction. It copies base, rate and value, then handles ST the same way that import does: into
 * the ST fields in mode 0, or into the cost fields with ST zeroed. Absent tags leave fields
 * unchanged, and non-numeric text raises NumberFormatException.
 */
package com.fenrevio.basementorservice.components.calculoimpostos.impostosxml;

import com.fenrevio.basementor.constants.ConstantsNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportaNotaTerceirosICMSSN {

    private Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;

    /**
     * Groups are tried in this order and the first present one wins; any other group name returns
     * null, and the caller then imports nothing.
     */
    private Element getIcms(Element icms) {
        String[] compICMS = {"101", "102", "201", "202", "203", "400", "500", "900"};
        for (String cp : compICMS) {
            Element icmsInt = icms.getChild("ICMSSN" + cp, n);
            if (icmsInt != null) {
                return icmsInt;
            }
        }
        return null;
    }

    /**
     * modoCalculoIcmsSt is unboxed by equals on a null check-free path, so it must be non-null; no
     * reduction percent, relief or FCP-ST tags are read here.
     */
    public void valoresImpostosICMSSN(Element icms, ItemNotaTerceiros vo, Short importarStRet, Short modoCalculoIcmsSt) {
        if (icms == null) {
            return;
        }
        Element icmsInt = getIcms(icms);
        if (icmsInt == null) {
            return;
        }
        if (icmsInt.getChildText("vBC", n) != null) {
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(new Double(icmsInt.getChildText("vBC", n)));
        }
        if (icmsInt.getChildText("pICMS", n) != null) {
            vo.getItemNotaLivroFiscal().setAliquotaIcms(new Double(icmsInt.getChildText("pICMS", n)));
        }
        if (icmsInt.getChildText("vICMS", n) != null) {
            vo.getItemNotaLivroFiscal().setVrIcms(new Double(icmsInt.getChildText("vICMS", n)));
        }
        // Mode 0 stores base, rate, value and MVA of ST in the item's ST fields.
        if (modoCalculoIcmsSt.equals((short) 0)) {
            if (icmsInt.getChildText("vBCST", n) != null) {
                vo.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt(new Double(icmsInt.getChildText("vBCST", n)));
            }
            if (icmsInt.getChildText("pICMSST", n) != null) {
                vo.getItemNotaLivroFiscal().setAliquotaIcmsST(new Double(icmsInt.getChildText("pICMSST", n)));
            }
            if (icmsInt.getChildText("vICMSST", n) != null) {
                vo.getItemNotaLivroFiscal().setVrIcmsSt(new Double(icmsInt.getChildText("vICMSST", n)));
            }
            // When importarStRet is 1, retained-ST values present in the XML override the regular
            // ST value and base stored above.
            if ((importarStRet != null) && (importarStRet == (short) 1)) {
                if (icmsInt.getChildText("vICMSSTRet", n) != null) {
                    vo.getItemNotaLivroFiscal().setVrIcmsSt(new Double(icmsInt.getChildText("vICMSSTRet", n)));
                }
            }
            if (icmsInt.getChildText("pMVAST", n) != null) {
                vo.getItemNotaLivroFiscal().setDescontoPadraoIcmsST(new Double(icmsInt.getChildText("pMVAST", n)));
            }
            if ((importarStRet != null) && (importarStRet == (short) 1)) {
                if (icmsInt.getChildText("vBCSTRet", n) != null) {
                    vo.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt(new Double(icmsInt.getChildText("vBCSTRet", n)));
                }
            }
        } else {
            // In any other mode, ST base and value become cost figures instead.
            if (icmsInt.getChildText("vBCST", n) != null) {
                vo.getItemNotaLivroFiscal().setVrBCCustoICMSST(new Double(icmsInt.getChildText("vBCST", n)));
            }
            if (icmsInt.getChildText("vICMSST", n) != null) {
                vo.getItemNotaLivroFiscal().setVrCustoICMSST(new Double(icmsInt.getChildText("vICMSST", n)));
            }
            if ((importarStRet != null) && (importarStRet == (short) 1)) {
                if (icmsInt.getChildText("vICMSSTRet", n) != null) {
                    vo.getItemNotaLivroFiscal().setVrCustoICMSST(new Double(icmsInt.getChildText("vICMSSTRet", n)));
                }
            }
            if ((importarStRet != null) && (importarStRet == (short) 1)) {
                if (icmsInt.getChildText("vBCSTRet", n) != null) {
                    vo.getItemNotaLivroFiscal().setVrBCCustoICMSST(new Double(icmsInt.getChildText("vBCSTRet", n)));
                }
            }
            // Cleared whether or not the XML had ST tags, so the item keeps no ST figures of its
            // own in this mode.
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt(0.0);
            vo.getItemNotaLivroFiscal().setAliquotaIcmsST(0.0);
            vo.getItemNotaLivroFiscal().setVrIcmsSt(0.0);
            vo.getItemNotaLivroFiscal().setDescontoPadraoIcmsST(0.0);
        }
    }

}
