/*
 * Sets the PIS rate and value of a third-party invoice item. When ignorarPisCofins equals 1, the
 * XML is ignored and the rate comes from the fiscal model if its PIS/COFINS rate type is the
 * informed one, otherwise from the product. In all other cases the value and rate come from the
 * first PIS group in the XML element.
 */
package com.fenrevio.basementorservice.components.calculoimpostos.impostosxml;

import com.fenrevio.basementor.constants.ConstantsNotaFiscalTerceiros;
import com.fenrevio.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportarNotaTerceirosPis {

    private Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;

    /**
     * Returns the first present of PISAliq, PISQtde, PISNT and PISOutr, checked in that order, or
     * null.
     */
    private Element getPis(Element pis) {
        String compPIS[] = {"Aliq", "Qtde", "NT", "Outr"};
        for (String cp : compPIS) {
            Element pisInt = pis.getChild("PIS" + cp, n);
            if (pisInt != null) {
                return pisInt;
            }
        }
        return null;
    }

    public void valoresImpostosPIS(Element pis, ItemNotaTerceiros vo, Short ignorarPisCofins) {
        if ((ignorarPisCofins != null) && (ignorarPisCofins == 1)) {
            // Only the rate is set on this path; vrPis is left as it was.
            if ((vo.getModeloFiscal() != null) && (ToolMethods.isEquals(vo.getModeloFiscal().getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), Short.valueOf(EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())))) {
                vo.getItemNotaLivroFiscal().setAliquotaPis(vo.getModeloFiscal().getModeloFiscalPisCofins().getAliquotaPis());
            } else {
                vo.getItemNotaLivroFiscal().setAliquotaPis(vo.getProduto().getAliquotaPis());
            }
        } else {
            if (pis == null) {
                return;
            }
            Element pisInt = this.getPis(pis);
            if (pisInt == null) {
                return;
            }
            // Without vPIS neither value nor rate is written. With it, pPIS is preferred and
            // vAliqProd is read only as a fallback, and unparsable text throws
            // NumberFormatException.
            if (pisInt.getChildText("vPIS", n) != null) {
                String vlrPis = pisInt.getChildText("vPIS", n);
                if (vlrPis != null) {
                    vo.getItemNotaLivroFiscal().setVrPis(Double.valueOf(vlrPis));
                }
                String aliqPis = pisInt.getChildText("pPIS", n);
                if (aliqPis == null) {
                    aliqPis = pisInt.getChildText("vAliqProd", n);
                }
                if (aliqPis != null) {
                    vo.getItemNotaLivroFiscal().setAliquotaPis(Double.valueOf(aliqPis));
                }
            }
        }
    }
}
