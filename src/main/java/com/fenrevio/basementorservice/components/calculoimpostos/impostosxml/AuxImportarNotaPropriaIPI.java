/*
 * Copies the IPI data of one item of an XML invoice onto an own-invoice item. valoresImpostosIPI
 * picks the tax group inside the given IPI element through getIpi. It maps the group's CST and the
 * outer cEnq code to catalogue records through two DAOs taken from the Spring context, and copies
 * rate and value as numbers onto the item's fiscal-book record. With no IPI element at all, the
 * taxed IPI value is filled from the item's ICMS calculation base instead.
 */
package com.fenrevio.basementorservice.components.calculoimpostos.impostosxml;

import com.fenrevio.basementor.constants.ConstantsNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.ClasseEnquadramentoIPI;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorservice.dao.impl.DaoClasseEnquadramentoIPIImpl;
import com.fenrevio.basementorservice.dao.impl.DaoIncidenciaIpiImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportarNotaPropriaIPI {

    /**
     * Every child lookup uses this namespace, so elements in any other namespace are not found.
     */
    private Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;

    private DaoIncidenciaIpiImpl daoIncidenciaIpi = ConfApplicationContext.getBean(DaoIncidenciaIpiImpl.class);
    private DaoClasseEnquadramentoIPIImpl daoClasseEnquadramentoIpi = ConfApplicationContext.getBean(DaoClasseEnquadramentoIPIImpl.class);

    /**
     * Returns IPITrib if present, else IPINT, checking in that order, or null when neither exists.
     */
    private Element getIpi(Element ipi) {
        String compIPI[] = {"Trib", "NT"};
        for (String cp : compIPI) {
            Element ipiInt = ipi.getChild("IPI" + cp, n);
            if (ipiInt != null) {
                return ipiInt;
            }
        }
        return null;
    }

    public void valoresImpostosIPI(Element ipi, ItemNotaFiscalPropria vo) throws Exception {
        if (ipi != null) {
            Element ipiInt = this.getIpi(ipi);
            if (ipiInt == null) {
                return;
            }
            // A blank CST, or one with no matching record, leaves the item's incidence as it was.
            if (ipiInt.getChildText("CST", n) != null) {
                String cst = ipiInt.getChildText("CST", n);
                if (cst.trim().length() > 0) {
                    IncidenciaIpi incidenciaIPI = getIncidenciaIpiPorCodigo(cst);
                    if (incidenciaIPI != null) {
                        vo.setIncidenciaIpi(incidenciaIPI);
                    }
                }
            }
            // Double.valueOf throws NumberFormatException on text that is not a number, so a
            // malformed pIPI or vIPI ends the method and the fields after it stay unset.
            if (ipiInt.getChildText("pIPI", n) != null) {
                vo.getItemNotaLivroFiscal().setAliquotaIpi(Double.valueOf(ipiInt.getChildText("pIPI", n)));
            }
            if (ipiInt.getChildText("vIPI", n) != null) {
                vo.getItemNotaLivroFiscal().setVrIpiIndustria(Double.valueOf(ipiInt.getChildText("vIPI", n)));
            }
            // cEnq is read from the outer IPI element, not from the group chosen by getIpi.
            if (ipi.getChildText("cEnq", n) != null) {
                String cst = ipi.getChildText("cEnq", n);
                if (cst.trim().length() > 0) {
                    ClasseEnquadramentoIPI classeEnqIPI = this.getClasseEnqIpiPorCodigo(cst);
                    if (classeEnqIPI != null) {
                        vo.setClasseEnquadramentoIpi(classeEnqIPI);
                    }
                }
            }
        } else {
            vo.getItemNotaLivroFiscal().setVrIpiTributado(vo.getItemNotaLivroFiscal().getVrBcCalculoIcms());
        }
    }

    private IncidenciaIpi getIncidenciaIpiPorCodigo(String codigo) {
        return daoIncidenciaIpi.findByCodigo(codigo);
    }

    private ClasseEnquadramentoIPI getClasseEnqIpiPorCodigo(String codigo) {
        return daoClasseEnquadramentoIpi.findByCodigo(codigo);
    }

}
