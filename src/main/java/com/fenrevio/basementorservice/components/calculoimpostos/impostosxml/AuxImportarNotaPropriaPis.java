/*
 * Copies the PIS data of one XML invoice item onto an own-invoice item. The first PIS group found
 * is used, and its CST is mapped to an incidence record through a DAO taken from the Spring
 * context. Its value and rate are written to the item's fiscal-book record, with 0.0 for whichever
 * is missing.
 */
package com.fenrevio.basementorservice.components.calculoimpostos.impostosxml;

import com.fenrevio.basementor.constants.ConstantsNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorservice.dao.impl.DaoIncidenciaPisCofinsImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportarNotaPropriaPis {

    private Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;

    private DaoIncidenciaPisCofinsImpl daoIncidenciaPisCofins = ConfApplicationContext.getBean(DaoIncidenciaPisCofinsImpl.class);

    /**
     * Checks PISAliq, PISQtde, PISNT and PISOutr in that order and returns the first one present,
     * or null.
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

    public void valoresImpostosPIS(Element pis, ItemNotaFiscalPropria vo) throws Exception {
        // A missing PIS element or group leaves every field of the item untouched, whereas a group
        // that is present but lacks values writes zeros.
        if (pis == null) {
            return;
        }

        Element pisInt = this.getPis(pis);
        if (pisInt == null) {
            return;
        }

        if (pisInt.getChildText("CST", n) != null) {
            String cst = pisInt.getChildText("CST", n);
            if (cst.trim().length() > 0) {
                IncidenciaPisCofins incidenciaPisCofins = getIncidenciaPisCofinsPorCodigo(cst);
                if (incidenciaPisCofins != null) {
                    vo.setIncidenciaPisCofins(incidenciaPisCofins);
                }
            }
        }

        if (pisInt.getChildText("vPIS", n) != null) {
            String vlrPis = pisInt.getChildText("vPIS", n);
            if (vlrPis != null) {
                vo.getItemNotaLivroFiscal().setVrPis(Double.valueOf(vlrPis));
            }
        } else {
            vo.getItemNotaLivroFiscal().setVrPis(0.0);
        }

        // vAliqProd is read only when pPIS is absent, so a group carrying both keeps pPIS;
        // unparsable text throws NumberFormatException.
        String aliqPis = pisInt.getChildText("pPIS", n);
        if (aliqPis == null) {
            aliqPis = pisInt.getChildText("vAliqProd", n);
        }
        if (aliqPis != null) {
            vo.getItemNotaLivroFiscal().setAliquotaPis(Double.valueOf(aliqPis));
        } else {
            vo.getItemNotaLivroFiscal().setAliquotaPis(0.0);
        }
    }

    private IncidenciaPisCofins getIncidenciaPisCofinsPorCodigo(String cst) {
        return daoIncidenciaPisCofins.findByCodigo(cst);
    }
}
