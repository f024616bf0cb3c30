/*
 * Maps the ICMSSN group of one NF-e item from jdom2 XML onto an ItemNotaFiscalPropria.
 * valoresImpostosICMSSN finds the first known group, resolves origin plus CSOSN to an incidence
 * entity through the DAO, and parses base, rate and value with 0.0 defaults, using the credit tags
 * as fallbacks. It then books the amounts in the item's ItemNotaLivroFiscal according to the group
 * name. Only the 201, 202 and 203 groups go on to setIcmsST for the substitution fields.
 */
package com.fenrevio.basementorservice.components.calculoimpostos.impostosxml;

import com.fenrevio.basementor.constants.ConstantsNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorservice.dao.impl.DaoIncidenciaIcmsImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportarNotaPropriaICMSSN {

    private Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;
    /**
     * Fetched from the Spring context when the object is built, so the context must be ready
     * first.
     */
    private DaoIncidenciaIcmsImpl daoIncidenciaIcms = ConfApplicationContext.getBean(DaoIncidenciaIcmsImpl.class);

    /**
     * Same first-match scan as for regular ICMS, over the ICMSSN codes in the listed order;
     * returns null when none is present.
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

    public void valoresImpostosICMSSN(Element icms, ItemNotaFiscalPropria vo) throws Exception {
        if (icms == null) {
            return;
        }

        Element icmsInt = getIcms(icms);

        // No known group means nothing on the item is changed.
        if (icmsInt == null) {
            return;
        }

        if ((icmsInt.getChildText("orig", n) != null) && (icmsInt.getChildText("CSOSN", n) != null)) {
            String origem = icmsInt.getChildText("orig", n);
            String cst = icmsInt.getChildText("CSOSN", n);
            if ((origem.trim().length() > 0) && (cst.trim().length() > 0)) {
                // Origin and CSOSN are joined as text, e.g. orig "0" and CSOSN "102" give "0102";
                // an unmatched code leaves the item's incidence as it was.
                String codigo = origem + cst;
                IncidenciaIcms incidenciaIcms = getIncidenciaIcmsPorCodigo(codigo);
                if (incidenciaIcms != null) {
                    vo.setIncidenciaIcms(incidenciaIcms);
                }
            }
        }

        Double bcIcms = 0.0;
        Double aliqIcms = 0.0;
        Double percRedBC = 0.0;
        Double vrIcms = 0.0;

        if (icmsInt.getChildText("vBC", n) != null) {
            bcIcms = Double.valueOf(icmsInt.getChildText("vBC", n));
        }

        // pICMS has priority and pCredSN is read only when pICMS is absent; with both absent the
        // rate stays 0.0. Non-numeric text throws NumberFormatException.
        if (icmsInt.getChildText("pICMS", n) != null) {
            aliqIcms = Double.valueOf(icmsInt.getChildText("pICMS", n));
        } else if (icmsInt.getChildText("pCredSN", n) != null) {
            aliqIcms = new Double(icmsInt.getChildText("pCredSN", n));
        }

        if (icmsInt.getChildText("pRedBC", n) != null) {
            percRedBC = Double.valueOf(icmsInt.getChildText("pRedBC", n));
        }

        // Same priority for the value: vICMS first, then vCredICMSSN, otherwise 0.0.
        if (icmsInt.getChildText("vICMS", n) != null) {
            vrIcms = Double.valueOf(icmsInt.getChildText("vICMS", n));
        } else if (icmsInt.getChildText("vCredICMSSN", n) != null) {
            vrIcms = new Double(icmsInt.getChildText("vCredICMSSN", n));
        }

        // 101 and 900 keep the parsed value and rate in the ICMSSimples fields, while the regular
        // ICMS rate is forced to 0.0 and the base is booked as other.
        if (icmsInt.getName().equals("ICMSSN101") || icmsInt.getName().equals("ICMSSN900")) {
            vo.getItemNotaLivroFiscal().setValorICMSSimples(vrIcms);
            vo.getItemNotaLivroFiscal().setAliquotaICMSSimples(aliqIcms);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
            vo.getItemNotaLivroFiscal().setVrIcmsOutros(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
        } else if (icmsInt.getName().equals("ICMSSN102") || icmsInt.getName().equals("ICMSSN103") || icmsInt.getName().equals("ICMSSN500")) {
            vo.getItemNotaLivroFiscal().setValorICMSSimples(0.0);
            vo.getItemNotaLivroFiscal().setAliquotaICMSSimples(0.0);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
            vo.getItemNotaLivroFiscal().setVrIcmsOutros(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
        } else if (icmsInt.getName().equals("ICMSSN201") || icmsInt.getName().equals("ICMSSN202") || icmsInt.getName().equals("ICMSSN203")) {
            vo.getItemNotaLivroFiscal().setVrIcmsOutros(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
            setIcmsST(icmsInt, vo);
        } else if (icmsInt.getName().equals("ICMSSN300") || icmsInt.getName().equals("ICMSSN400")) {
            // Here the base goes to VrIcmsIsento instead of the other amount, and no ST fields are
            // touched.
            vo.getItemNotaLivroFiscal().setVrIcmsIsento(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
        }

    }

    /**
     * Tags are applied in order and absent ones leave the field untouched. When both are present,
     * vICMSSTRet overrides vICMSST and vBCSTRet overrides vBCST.
     */
    private void setIcmsST(Element icmsInt, ItemNotaFiscalPropria vo) {
        if (icmsInt.getChildText("vBCST", n) != null) {
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt(Double.valueOf(icmsInt.getChildText("vBCST", n)));
        }

        if (icmsInt.getChildText("pICMSST", n) != null) {
            vo.getItemNotaLivroFiscal().setAliquotaIcmsST(Double.valueOf(icmsInt.getChildText("pICMSST", n)));
        }

        if (icmsInt.getChildText("vICMSST", n) != null) {
            vo.getItemNotaLivroFiscal().setVrIcmsSt(Double.valueOf(icmsInt.getChildText("vICMSST", n)));
        }

        if (icmsInt.getChildText("vICMSSTRet", n) != null) {
            vo.getItemNotaLivroFiscal().setVrIcmsSt(Double.valueOf(icmsInt.getChildText("vICMSSTRet", n)));
        }
        if (icmsInt.getChildText("pMVAST", n) != null) {
            vo.getItemNotaLivroFiscal().setDescontoPadraoIcmsST(Double.valueOf(icmsInt.getChildText("pMVAST", n)));
        }

        if (icmsInt.getChildText("vBCSTRet", n) != null) {
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt(Double.valueOf(icmsInt.getChildText("vBCSTRet", n)));
        }

    }

    /**
     * Callers treat a null result as no match and keep the item's current incidence.
     */
    private IncidenciaIcms getIncidenciaIcmsPorCodigo(String codigo) {
        return daoIncidenciaIcms.findByCodigo(codigo);
    }

}
