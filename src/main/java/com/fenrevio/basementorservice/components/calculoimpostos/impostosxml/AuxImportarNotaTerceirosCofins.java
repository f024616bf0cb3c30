/*
 * Sets the COFINS rate and value of a third-party invoice item, either from configuration or from
 * the XML. When ignorarPisCofins is 1 the XML is not read: the rate comes from the item's fiscal
 * model if that model is set with the informed-rate type, otherwise from the product. In every
 * other case the first COFINS group found in the element supplies the value and the rate.
 */
package com.fenrevio.basementorservice.components.calculoimpostos.impostosxml;

import com.fenrevio.basementor.constants.ConstantsNotaFiscalTerceiros;
import com.fenrevio.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportarNotaTerceirosCofins {

    private Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;

    /**
     * Tries COFINSAliq, COFINSQtde, COFINSNT and COFINSOutr in that order; the first one present
     * wins, and the result is null if none is.
     */
    private Element getCofins(Element cofins) {
        String compCofins[] = {"Aliq", "Qtde", "NT", "Outr"};
        for (String cp : compCofins) {
            Element cofinsInt = cofins.getChild("COFINS" + cp, n);
            if (cofinsInt != null) {
                return cofinsInt;
            }
        }
        return null;
    }

    public void valoresImpostosCofins(Element cofins, ItemNotaTerceiros vo, Short ignorarPisCofins) {
        // A null flag is treated like any value other than 1, so the XML path runs. On the
        // configured path only the rate is set, never vrCofins.
        if ((ignorarPisCofins != null) && (ignorarPisCofins == 1)) {
            if ((vo.getModeloFiscal() != null) && (ToolMethods.isEquals(vo.getModeloFiscal().getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), Short.valueOf(EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())))) {
                vo.getItemNotaLivroFiscal().setAliquotaCofins(vo.getModeloFiscal().getModeloFiscalPisCofins().getAliquotaCofins());
            } else {
                vo.getItemNotaLivroFiscal().setAliquotaCofins(vo.getProduto().getAliquotaCofins());
            }
        } else if (cofins != null) {
            Element cofinsInt = this.getCofins(cofins);
            if (cofinsInt == null) {
                return;
            }

            // The rate is read only when vCOFINS is present, so a group without vCOFINS leaves
            // both fields as they were. pCOFINS is preferred, and vAliqProd is the fallback.
            if (cofinsInt.getChildText("vCOFINS", n) != null) {
                String vlrCofins = cofinsInt.getChildText("vCOFINS", n);
                if (vlrCofins != null) {
                    vo.getItemNotaLivroFiscal().setVrCofins(Double.valueOf(vlrCofins));
                }
                String aliqCofins = cofinsInt.getChildText("pCOFINS", n);
                if (aliqCofins == null) {
                    aliqCofins = cofinsInt.getChildText("vAliqProd", n);
                }
                if (aliqCofins != null) {
                    vo.getItemNotaLivroFiscal().setAliquotaCofins(Double.valueOf(aliqCofins));
                }
            }
        }
    }
}
