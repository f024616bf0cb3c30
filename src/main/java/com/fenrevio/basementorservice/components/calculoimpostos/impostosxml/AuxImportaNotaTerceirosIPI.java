/*
 * Imports one item's IPI from the invoice XML, then spreads it over the fiscal-book IPI fields.
 * The split depends on whether the fiscal model recovers IPI and on whether the supplier's type is
 * 1 or 0. valoresImpostosIPI reads rate and value from an IPITrib or IPINT group. When the item
 * has no IPI element, it instead copies the ICMS base into the taxed field, which carries a value
 * only if the ICMS import ran first.
 */
package com.fenrevio.basementorservice.components.calculoimpostos.impostosxml;

import com.fenrevio.basementor.constants.ConstantsNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportaNotaTerceirosIPI {

    private Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;

    private Element getIpi(Element ipi) {
        String[] compIPI = {"Trib", "NT"};
        for (String cp : compIPI) {
            Element ipiInt = ipi.getChild("IPI" + cp, n);
            if (ipiInt != null) {
                return ipiInt;
            }
        }
        return null;
    }

    public void valoresImpostosIPI(Element ipi, ItemNotaTerceiros vo, UnidadeFatFornecedor unid) {
        if (ipi != null) {
            Element ipiInt = getIpi(ipi);
            // An IPI element with neither group returns here, so the model redistribution is
            // skipped too.
            if (ipiInt == null) {
                return;
            }
            if (ipiInt.getChildText("pIPI", n) != null) {
                vo.getItemNotaLivroFiscal().setAliquotaIpi(new Double(ipiInt.getChildText("pIPI", n)));
            }
            if (ipiInt.getChildText("vIPI", n) != null) {
                vo.getItemNotaLivroFiscal().setVrIpiIndustria(new Double(ipiInt.getChildText("vIPI", n)));
            }
        } else {
            vo.getItemNotaLivroFiscal().setVrIpiTributado(vo.getItemNotaLivroFiscal().getVrBcCalculoIcms());
        }
        setarValoresAcordoModeloFiscal(ipi, vo, unid);
    }

    private void setarValoresAcordoModeloFiscal(Element ipi, ItemNotaTerceiros vo, UnidadeFatFornecedor unid) {

        ItemNotaLivroFiscal item = vo.getItemNotaLivroFiscal();

        // Supplier types other than 1 and 0 match no branch below and leave the IPI fields as
        // imported; a null recovery flag counts as no recovery.
        boolean fornIndustria = unid.getFornecedor().getTipo() == (short) 1;
        boolean fornComercio = unid.getFornecedor().getTipo() == (short) 0;
        boolean recTributos = vo.getModeloFiscal().getModeloFiscalIpi().getRecuperarTributosIPI() != null
                && vo.getModeloFiscal().getModeloFiscalIpi().getRecuperarTributosIPI() == (short) 1;

        if (recTributos && fornIndustria) {
            // With recovery and a type-1 supplier, each field is written back with its own value,
            // so nothing changes.
            item.setVrIpiIndustria(item.getVrIpiIndustria());
            item.setVrIpiTributado(item.getVrIpiTributado());
        } else if (recTributos && fornComercio) {
            item.setVrIpiTributado(item.getVrIpiTributado());
            // With recovery and a type-0 supplier, the imported IPI moves from the industry field
            // to the commerce field.
            item.setVrIpiComercio(item.getVrIpiIndustria());

            item.setVrIpiIndustria(0.0);
        } else if (!recTributos && fornIndustria) {
            // Without recovery, both supplier types move the taxed value to other and the imported
            // IPI to observation, then zero both originals.
            item.setVrIpiOutros(item.getVrIpiTributado());
            item.setVrIpiObservacao(item.getVrIpiIndustria());

            item.setVrIpiIndustria(0.0);
            item.setVrIpiTributado(0.0);
        } else if (!recTributos && fornComercio) {
            item.setVrIpiOutros(item.getVrIpiTributado());
            item.setVrIpiObservacao(item.getVrIpiIndustria());

            item.setVrIpiIndustria(0.0);
            item.setVrIpiTributado(0.0);
        }
    }

}
