/*
 * Copies the interstate ICMS sharing values of one NF-e item from its jdom2 XML element into the
 * item's ItemNotaLivroFiscal. These cover the destination base, the destination and sender shares,
 * the interstate and internal rates, the sharing percentage, and the FundoPobreza rate and value.
 */
package com.fenrevio.basementorservice.components.calculoimpostos.impostosxml;

import com.fenrevio.basementor.constants.ConstantsNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportarNotaPropriaICMSDifal {

    /**
     * Every tag is looked up in this namespace, so children in another namespace are not found and
     * count as absent.
     */
    private Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;

    /**
     * A null element does nothing. Each tag is read on its own: an absent tag leaves the matching
     * field unchanged rather than setting it to 0.0, and non-numeric text makes Double.valueOf
     * throw NumberFormatException.
     */
    public void valoresImpostosICMSDifal(Element icmsDifal, ItemNotaFiscalPropria vo) throws Exception {
        if (icmsDifal != null) {

            if (icmsDifal.getChildText("vBCUFDest", n) != null) {
                vo.getItemNotaLivroFiscal().setValorBcIcmsUfDest(Double.valueOf(icmsDifal.getChildText("vBCUFDest", n)));
            }

            if (icmsDifal.getChildText("vICMSUFDest", n) != null) {
                vo.getItemNotaLivroFiscal().setValorIcmsPartilhaDest(Double.valueOf(icmsDifal.getChildText("vICMSUFDest", n)));
            }

            if (icmsDifal.getChildText("vICMSUFRemet", n) != null) {
                vo.getItemNotaLivroFiscal().setValorIcmsPartilhaRem(Double.valueOf(icmsDifal.getChildText("vICMSUFRemet", n)));
            }

            if (icmsDifal.getChildText("pICMSInter", n) != null) {
                vo.getItemNotaLivroFiscal().setAliquotaInterestadual(Double.valueOf(icmsDifal.getChildText("pICMSInter", n)));
            }

            if (icmsDifal.getChildText("pICMSUFDest", n) != null) {
                vo.getItemNotaLivroFiscal().setAliquotaInternaUFDest(Double.valueOf(icmsDifal.getChildText("pICMSUFDest", n)));
            }

            if (icmsDifal.getChildText("pICMSInterPart", n) != null) {
                vo.getItemNotaLivroFiscal().setPercPartilhaIcms(Double.valueOf(icmsDifal.getChildText("pICMSInterPart", n)));
            }

            if (icmsDifal.getChildText("pFCPUFDest", n) != null) {
                vo.getItemNotaLivroFiscal().setAliquotaFundoPobreza(Double.valueOf(icmsDifal.getChildText("pFCPUFDest", n)));
            }

            if (icmsDifal.getChildText("vFCPUFDest", n) != null) {
                vo.getItemNotaLivroFiscal().setValorFundoPobreza(Double.valueOf(icmsDifal.getChildText("vFCPUFDest", n)));
            }

        }
    }

}
