/*
 * Copies the COFINS data of one NF-e item from its jdom2 XML into an ItemNotaFiscalPropria.
 * valoresImpostosCofins picks the first known COFINS group child and looks up its CST through the
 * DAO. It then writes the amount and rate into the item's ItemNotaLivroFiscal, using 0.0 when a
 * tag is missing.
 */
package com.fenrevio.basementorservice.components.calculoimpostos.impostosxml;

import com.fenrevio.basementor.constants.ConstantsNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorservice.dao.impl.DaoIncidenciaPisCofinsImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportarNotaPropriaCofins {

    private Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;
    /**
     * Resolved from the Spring context when the object is built, so the context must be up before
     * this class is instantiated.
     */
    private DaoIncidenciaPisCofinsImpl daoIncidenciaPisCofins = ConfApplicationContext.getBean(DaoIncidenciaPisCofinsImpl.class);

    /**
     * Checks Aliq, Qtde, NT and Outr in that order and returns the first COFINS child found, or
     * null if there is none.
     */
    private Element getCofins(Element cofins) {
        String[] compCofins = {"Aliq", "Qtde", "NT", "Outr"};
        for (String cp : compCofins) {
            Element cofinsInt = cofins.getChild("COFINS" + cp, n);
            if (cofinsInt != null) {
                return cofinsInt;
            }
        }
        return null;
    }

    public void valoresImpostosCofins(Element cofins, ItemNotaFiscalPropria vo) throws Exception {
        if (cofins != null) {

            Element cofinsInt = getCofins(cofins);
            // No known group means the item is left untouched; earlier values are not zeroed.
            if (cofinsInt == null) {
                return;
            }

            if (cofinsInt.getChildText("CST", n) != null) {
                String cst = cofinsInt.getChildText("CST", n);
                if (cst.trim().length() > 0) {
                    IncidenciaPisCofins incidenciaPisCofins = getIncidenciaPisCofinsPorCodigo(cst);
                    // An unknown CST leaves the item's current incidence as it was.
                    if (incidenciaPisCofins != null) {
                        vo.setIncidenciaPisCofins(incidenciaPisCofins);
                    }
                }
            }

            // Non-numeric text in this tag, or in the rate tags below, makes Double.valueOf throw
            // NumberFormatException.
            if (cofinsInt.getChildText("vCOFINS", n) != null) {
                String vlrCofins = cofinsInt.getChildText("vCOFINS", n);
                if (vlrCofins != null) {
                    vo.getItemNotaLivroFiscal().setVrCofins(Double.valueOf(vlrCofins));
                }
            } else {
                vo.getItemNotaLivroFiscal().setVrCofins(0.0);
            }

            String aliqCofins = cofinsInt.getChildText("pCOFINS", n);
            // When pCOFINS is absent the vAliqProd text is used as the rate; if both are absent
            // the rate becomes 0.0.
            if (aliqCofins == null) {
                aliqCofins = cofinsInt.getChildText("vAliqProd", n);
            }
            if (aliqCofins != null) {
                vo.getItemNotaLivroFiscal().setAliquotaCofins(Double.valueOf(aliqCofins));
            } else {
                vo.getItemNotaLivroFiscal().setAliquotaCofins(0.0);
            }
        }
    }

    private IncidenciaPisCofins getIncidenciaPisCofinsPorCodigo(String cst) {
        return daoIncidenciaPisCofins.findByCodigo(cst);
    }

}
