/*
 * Maps the ICMS group of one NF-e item from jdom2 XML onto an ItemNotaFiscalPropria and its
 * ItemNotaLivroFiscal. valoresImpostosICMS finds the first known ICMSxx child and resolves origin
 * plus CST, base modality and desoneration reason to entities through three DAOs. It then parses
 * the numeric tags with 0.0 defaults and splits the base into taxed, exempt or other amounts
 * according to the group's element name. setIcmsST runs last and fills the substitution fields
 * from whichever ST tags are present.
 */
package com.fenrevio.basementorservice.components.calculoimpostos.impostosxml;

import com.fenrevio.basementor.constants.ConstantsNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ModalidadeIcms;
import com.fenrevio.basementor.model.vo.MotivoDesoneracaoIcms;
import com.fenrevio.basementorservice.dao.impl.DaoIncidenciaIcmsImpl;
import com.fenrevio.basementorservice.dao.impl.DaoModalidadeIcmsImpl;
import com.fenrevio.basementorservice.dao.impl.DaoMotivoDesoneracaoIcmsImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportarNotaPropriaICMS {

    private Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;
    /**
     * The three DAOs are fetched from the Spring context at construction, so the context must be
     * ready before this class is instantiated.
     */
    private DaoIncidenciaIcmsImpl daoIncidenciaIcms = ConfApplicationContext.getBean(DaoIncidenciaIcmsImpl.class);
    private DaoModalidadeIcmsImpl daoModalidadeIcms = ConfApplicationContext.getBean(DaoModalidadeIcmsImpl.class);
    private DaoMotivoDesoneracaoIcmsImpl daoMotivoDesoneracaoIcms = ConfApplicationContext.getBean(DaoMotivoDesoneracaoIcmsImpl.class);

    /**
     * Returns the first child in the listed order, so if two groups were present the one listed
     * first wins; null when none matches.
     */
    private Element getIcms(Element icms) {
        String[] compICMS = {"00", "10", "20", "30", "40", "51", "60", "70", "90"};
        for (String cp : compICMS) {
            Element icmsInt = icms.getChild("ICMS" + cp, n);
            if (icmsInt != null) {
                return icmsInt;
            }
        }
        return null;
    }

    public void valoresImpostosICMS(Element icms, ItemNotaFiscalPropria vo) {
        if (icms == null) {
            return;
        }

        Element icmsInt = getIcms(icms);
        if (icmsInt == null) {
            return;
        }

        // Defaults used when a tag is absent; a tag that is present but not numeric makes
        // Double.valueOf throw NumberFormatException.
        Double bcIcms = 0.0;
        Double aliqIcms = 0.0;
        Double percRedBC = 0.0;
        Double vrIcms = 0.0;
        Double vrIcmsDeson = 0.0;

        if ((icmsInt.getChildText("orig", n) != null) && (icmsInt.getChildText("CST", n) != null)) {
            String origem = icmsInt.getChildText("orig", n);
            String cst = icmsInt.getChildText("CST", n);
            if ((origem.trim().length() > 0) && (cst.trim().length() > 0)) {
                // Origin and CST are joined as text, e.g. orig "0" and CST "00" give the lookup
                // code "000"; an unmatched code leaves the item's incidence unchanged.
                String codigo = origem + cst;
                IncidenciaIcms incidenciaIcms = getIncidenciaIcmsPorCodigo(codigo);
                if (incidenciaIcms != null) {
                    vo.setIncidenciaIcms(incidenciaIcms);
                }
            }
        }

        if (icmsInt.getChildText("modBC", n) != null) {
            String modBC = icmsInt.getChildText("modBC", n);
            if (modBC.trim().length() > 0) {
                // An unmatched modBC code likewise keeps the item's current modality.
                ModalidadeIcms modalidadeIcms = getModalidadeIcmsPorCodigo(modBC);
                if (modalidadeIcms != null) {
                    vo.setModalidadeIcms(modalidadeIcms);
                }
            }
        }

        //TAG DO MOTIVO DE DESONERAÇÃO.
        if (icmsInt.getChildText("motDesICMS", n) != null) {
            String motivoDeson = icmsInt.getChildText("motDesICMS", n);
            if (motivoDeson.trim().length() > 0) {
                MotivoDesoneracaoIcms motivoDesoneracao = getMotivoDesoneracaoIcmsPorCodigo(motivoDeson);
                if (motivoDesoneracao != null) {
                    vo.setMotivoDesoneracaoIcms(motivoDesoneracao);
                }
            }
        }

        if (icmsInt.getChildText("vBC", n) != null) {
            bcIcms = Double.valueOf(icmsInt.getChildText("vBC", n));
        }

        if (icmsInt.getChildText("pICMS", n) != null) {
            aliqIcms = Double.valueOf(icmsInt.getChildText("pICMS", n));
        }

        if (icmsInt.getChildText("pRedBC", n) != null) {
            percRedBC = Double.valueOf(icmsInt.getChildText("pRedBC", n));
        }

        if (icmsInt.getChildText("vICMS", n) != null) {
            vrIcms = Double.valueOf(icmsInt.getChildText("vICMS", n));
        }

        if (icmsInt.getChildText("vICMSDeson", n) != null) {
            vrIcmsDeson = Double.valueOf(icmsInt.getChildText("vICMSDeson", n));
        }

        // The element name decides how the base is booked: fully taxed groups fill the tributado
        // fields, while the exempt and other groups put the base into VrIcmsIsento or VrIcmsOutros
        // and also store the desonerated value.
        if (icmsInt.getName().equals("ICMS00") || icmsInt.getName().equals("ICMS10")) {
            vo.getItemNotaLivroFiscal().setVrIcms(vrIcms);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(aliqIcms);
            vo.getItemNotaLivroFiscal().setVrIcmsTributado(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
        } else if (icmsInt.getName().equals("ICMS30") || icmsInt.getName().equals("ICMS40") || icmsInt.getName().equals("ICMS41")) {
            vo.getItemNotaLivroFiscal().setAliquotaIcms(aliqIcms);
            vo.getItemNotaLivroFiscal().setVrIcmsIsento(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
            vo.getItemNotaLivroFiscal().setVrIcmsDesonerado(vrIcmsDeson);
        } else if (icmsInt.getName().equals("ICMS50") || icmsInt.getName().equals("ICMS51") || icmsInt.getName().equals("ICMS60")) {
            vo.getItemNotaLivroFiscal().setAliquotaIcms(aliqIcms);
            vo.getItemNotaLivroFiscal().setVrIcmsOutros(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
            vo.getItemNotaLivroFiscal().setVrIcmsDesonerado(vrIcmsDeson);
        } else if (icmsInt.getName().equals("ICMS20") || icmsInt.getName().equals("ICMS70") || icmsInt.getName().equals("ICMS90")) {
            // In the reduced-base groups the calculation base is taken from product plus service
            // value rather than from vBC, and the reduced part is counted both as exempt and as
            // not taxed.
            double vrProduto = vo.getVrProduto() + vo.getVrServico();
            double vrReduz = 0.0;
            double vrIcmsIsento = 0.0;
            // Reduction applies only when both vBC and pRedBC are positive. For example, product
            // 100.00, service 0.00 and pRedBC 40 pass 100 × 0.40 = 40.0 with 2 decimals to the
            // formatter, and that result becomes both vrReduz and vrIcmsIsento; otherwise both
            // stay 0.0.
            if ((bcIcms > 0.0) && (percRedBC > 0.0)) {
                vrReduz = ToolFormatter.arrredondarNumero(Double.valueOf(vrProduto * (percRedBC / 100)), 2);
                vrIcmsIsento = vrReduz;
            }

            vo.getItemNotaLivroFiscal().setVrIcmsTributado(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(vrProduto);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(aliqIcms);
            vo.getItemNotaLivroFiscal().setVrIcms(vrIcms);
            vo.getItemNotaLivroFiscal().setVrIcmsIsento(vrIcmsIsento);

            vo.getItemNotaLivroFiscal().setVrNaoTribICMS(vrReduz);
            vo.getItemNotaLivroFiscal().setPercReducaoBCIcms(percRedBC);
            vo.getItemNotaLivroFiscal().setVrIcmsDesonerado(vrIcmsDeson);
            // Set explicitly so that any earlier other-amount on the item is cleared for these
            // groups.
            vo.getItemNotaLivroFiscal().setVrIcmsOutros(0.0);
        }

        // Called for every group that got past the null checks, including names that match none of
        // the branches above.
        setIcmsST(icmsInt, vo);

    }

    /**
     * Unlike the main mapping, absent ST tags leave the item's ST fields untouched instead of
     * setting them to 0.0.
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

        // Runs after vICMSST, so when both tags exist the retained value is what stays in
        // VrIcmsSt.
        if (icmsInt.getChildText("vICMSSTRet", n) != null) {
            vo.getItemNotaLivroFiscal().setVrIcmsSt(Double.valueOf(icmsInt.getChildText("vICMSSTRet", n)));
        }
        if (icmsInt.getChildText("pMVAST", n) != null) {
            vo.getItemNotaLivroFiscal().setDescontoPadraoIcmsST(Double.valueOf(icmsInt.getChildText("pMVAST", n)));
        }

        //TAG PARA 60
        if (icmsInt.getChildText("vBCSTRet", n) != null) {
            // Checked after vBCST, so the retained base replaces it when both tags are present.
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt(Double.valueOf(icmsInt.getChildText("vBCSTRet", n)));
        }

    }

    /**
     * Callers treat a null result as no match and keep the item's current value.
     */
    private IncidenciaIcms getIncidenciaIcmsPorCodigo(String codigo) {
        return daoIncidenciaIcms.findByCodigo(codigo);
    }

    private ModalidadeIcms getModalidadeIcmsPorCodigo(String codigo) {
        return daoModalidadeIcms.findByCodigo(codigo);
    }

    private MotivoDesoneracaoIcms getMotivoDesoneracaoIcmsPorCodigo(String motivoDeson) {
        return daoMotivoDesoneracaoIcms.findByCodigo(motivoDeson);
    }

}
