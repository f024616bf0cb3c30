/*
 * Copies the ICMS figures of one item from its invoice XML tax group into the item's fiscal-book
 * record, then reshapes them by the item's fiscal model. valoresImpostosICMS is the entry point.
 * It picks the concrete ICMS group and reads the base, rate, value, relief and FCP-ST amounts. It
 * then applies the model's recovery and base-reduction rules, and finally sends the ST amounts
 * either to the ST fields or to the cost fields. Each numeric tag is parsed with new Double, so
 * non-numeric text aborts with NumberFormatException, and an absent tag leaves its field as it
 * was.
 */
package com.fenrevio.basementorservice.components.calculoimpostos.impostosxml;

import com.fenrevio.basementor.constants.ConstantsNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.MotivoDesoneracaoIcms;
import com.fenrevio.basementorservice.dao.interfaces.DaoMotivoDesoneracaoIcms;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import org.apache.log4j.Logger;
import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportaNotaTerceirosICMS {

    /**
     * Every child lookup below uses this namespace, so tags written without it are not found and
     * are treated as absent.
     */
    private Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;
    private static final Logger logger = Logger.getLogger(AuxImportaNotaTerceirosICMS.class);
    /**
     * Taken from the application context when the object is built; used only to turn relief-reason
     * codes into entities.
     */
    private DaoMotivoDesoneracaoIcms daoMotivoDesoneracao = ConfApplicationContext.getBean(DaoMotivoDesoneracaoIcms.class);

    private Element getIcms(Element icms) {
        // Groups are tried in this order and the first one present wins; an ICMS element whose
        // group has any other name yields null, and the caller then leaves the item untouched.
        String[] compICMS = {"00", "10", "20", "30", "40", "51", "60", "70", "90"};
        for (String cp : compICMS) {
            Element icmsInt = icms.getChild("ICMS" + cp, n);
            if (icmsInt != null) {
                return icmsInt;
            }
        }
        return null;
    }

    /**
     * buscarValorInformadoNota and modoCalculoIcmsSt are compared after unboxing, so they must be
     * non-null; importarStRet may be null, which counts as not 1.
     */
    public void valoresImpostosICMS(Element icms, ItemNotaTerceiros vo, Short importarStRet, Short modoCalculoIcmsSt, Short buscarValorInformadoNota) {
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
        // With 1, the reduction percent comes from the XML, or 0 when pRedBC is absent; any other
        // value copies the fiscal model's reduction and ignores the invoice.
        if (buscarValorInformadoNota == 1) {
            if (icmsInt.getChildText("pRedBC", n) != null) {
                vo.getItemNotaLivroFiscal().setPercReducaoBCIcms(new Double(icmsInt.getChildText("pRedBC", n)));
            } else {
                vo.getItemNotaLivroFiscal().setPercReducaoBCIcms(0.0);
            }
        } else {
            vo.getItemNotaLivroFiscal().setPercReducaoBCIcms(vo.getModeloFiscal().getModeloFiscalIcms().getReducaoBaseCalcIcms());
        }
        if (icmsInt.getChildText("vICMS", n) != null) {
            vo.getItemNotaLivroFiscal().setVrIcms(new Double(icmsInt.getChildText("vICMS", n)));
        }
        if (icmsInt.getChildText("vICMSDeson", n) != null) {
            vo.getItemNotaLivroFiscal().setVrIcmsDesonerado(new Double(icmsInt.getChildText("vICMSDeson", n)));
        }
        // The reason is stored as whatever the DAO returns for the code, not as the raw text.
        if (icmsInt.getChildText("motDesICMS", n) != null) {
            String codigo = icmsInt.getChildText("motDesICMS", n);
            vo.getItemNotaLivroFiscal().setMotivoDesoneracaoIcms(getMotivoDesoneracaoIcms(codigo));
        }
        if (icmsInt.getChildText("vFCPST", n) != null) {
            vo.getItemNotaLivroFiscal().setValorFCPSt(new Double(icmsInt.getChildText("vFCPST", n)));
        }
        if (icmsInt.getChildText("pFCPST", n) != null) {
            vo.getItemNotaLivroFiscal().setAliquotaFCPSt(new Double(icmsInt.getChildText("pFCPST", n)));
        }
        if (icmsInt.getChildText("vBCFCPST", n) != null) {
            vo.getItemNotaLivroFiscal().setValorBCFCPSt(new Double(icmsInt.getChildText("vBCFCPST", n)));
        }
        // Must come after the reads above, because it works on the base, ICMS value and reduction
        // percent just stored.
        processaValoresAcordoModeloFiscal(vo);
        setIcmsST(icmsInt, modoCalculoIcmsSt, vo, importarStRet);
    }

    /**
     * Mode 0 keeps ST as ST: base, rate, value and MVA go to the ST fields. Any other mode puts
     * base and value into the cost fields and zeroes the four ST fields.
     */
    private void setIcmsST(Element icmsInt, Short modoCalculoIcmsSt, ItemNotaTerceiros vo, Short importarStRet) {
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
            // When importarStRet is 1, a retained-ST value in the XML replaces the vICMSST stored
            // just above; otherwise the regular value stays.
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
            // Zeroed even when the XML has no ST tags, so this mode always clears ST values set
            // earlier on the item.
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt(0.0);
            vo.getItemNotaLivroFiscal().setAliquotaIcmsST(0.0);
            vo.getItemNotaLivroFiscal().setVrIcmsSt(0.0);
            vo.getItemNotaLivroFiscal().setDescontoPadraoIcmsST(0.0);
        }
    }

    /**
     * With recovery, the ICMS base is classed once: as exempt for codes 30, 40 and 41, as taxed
     * when the ICMS value is above zero, or else as other. Without recovery, the ICMS value moves
     * to the no-credit field, the base goes to other, and the credited ICMS becomes 0.
     */
    private void processaValoresAcordoModeloFiscal(ItemNotaTerceiros vo) {
        ItemNotaLivroFiscal item = vo.getItemNotaLivroFiscal();

        //PROCESSA RECUPERACAO ICMS
        if (vo.getModeloFiscal().getModeloFiscalIcms().getRecuperarTributosIcms() == 1) {
            if (incidenciaIsenta(vo.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms())) {
                item.setVrIcmsIsento(item.getVrBcCalculoIcms());
            } else if (item.getVrIcms() > 0) {
                item.setVrIcmsTributado(item.getVrBcCalculoIcms());
            } else {
                item.setVrIcmsOutros(item.getVrBcCalculoIcms());
            }
        } else {
            item.setVrIcmsSemAprov(item.getVrIcms());
            item.setVrIcmsOutros(item.getVrBcCalculoIcms());
            item.setVrIcms(0.0);
        }

        //PROCESSA REDUCOES
        if ((incidenciaReducao(vo.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms()))
                && (vo.getItemNotaLivroFiscal().getPercReducaoBCIcms() > 0)) {
            // Rebuilds the full base from the reduced one. For example, a 40% reduction on base 60
            // gives diferenca 60 and vrReduz = 40*60/60 = 40.00, so total is 100.00. If product
            // plus service is 100.01, vrReduz grows by 0.01 to 40.01, so the stored base ends at
            // that sum apart from double rounding.
            Double percRed = vo.getItemNotaLivroFiscal().getPercReducaoBCIcms();
            Double bcICMS = vo.getItemNotaLivroFiscal().getVrBcCalculoIcms();
            //CALCULAR VALOR DA REDUCAO
            Double diferenca = 100.0 - percRed;
            Double vrReduz = ToolFormatter.arrredondarNumero((percRed * bcICMS) / diferenca, 2);
            Double total = ToolFormatter.arrredondarNumero(bcICMS + vrReduz, 2);
            //COMPARAR O TOTAL COM OS VALORES DOS PRODUTOS E SERVICOS
            if (total > (vo.getVrProduto() + vo.getVrServico())) {
                //ACERTAR SE O TOTAL COM O CALCULADO ESTIVER DIFERENTE
                Double dif = ToolFormatter.arrredondarNumero(total - (vo.getVrProduto() + vo.getVrServico()), 2);
                vrReduz = vrReduz - dif;
            } else if (total < (vo.getVrProduto() + vo.getVrServico())) {
                Double dif = ToolFormatter.arrredondarNumero((vo.getVrProduto() + vo.getVrServico()) - total, 2);
                vrReduz = vrReduz + dif;
            }
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcICMS + vrReduz);
            vo.getItemNotaLivroFiscal().setVrNaoTribICMS(vrReduz);
            // Codes 20 and 70 are never classed as exempt in the recovery step, so this is the
            // only exempt value written for them.
            vo.getItemNotaLivroFiscal().setVrIcmsIsento(vrReduz);
        }

    }

    /**
     * As in the reduction check, a three-character code such as "040" is cut to "40" before
     * matching.
     */
    private boolean incidenciaIsenta(IncidenciaIcms incidenciaIcms) {
        // The incidence and its code must be non-null, since trim is called directly. Only the
        // trimmed length is checked, the cut drops the first character of the untrimmed string,
        // and codes of any other length are matched as they are.
        String codigo = incidenciaIcms.getCodigo();
        if (codigo.trim().length() == 3) {
            codigo = codigo.substring(1);
        }
        return isIncidenciaIsenta(codigo);
    }

    /**
     * Uses the same normalisation as the exempt check, then matches the reduction codes 20 and 70.
     */
    private boolean incidenciaReducao(IncidenciaIcms incidenciaIcms) {
        String codigo = incidenciaIcms.getCodigo();
        if (codigo.trim().length() == 3) {
            codigo = codigo.substring(1);
        }
        return isIncidenciaReducao(codigo);
    }

    private MotivoDesoneracaoIcms getMotivoDesoneracaoIcms(String codigo) {
        return daoMotivoDesoneracao.findByCodigo(codigo);
    }

    /**
     * Case-insensitive exact match against 41, 40 and 30; anything else is not exempt.
     */
    private boolean isIncidenciaIsenta(String codigo) {
        if (codigo.equalsIgnoreCase("41")) {
            return true;
        }
        if (codigo.equalsIgnoreCase("40")) {
            return true;
        }
        if (codigo.equalsIgnoreCase("30")) {
            return true;
        }
        return false;
    }

    private boolean isIncidenciaReducao(String codigo) {
        if (codigo.equalsIgnoreCase("20")) {
            return true;
        }
        if (codigo.equalsIgnoreCase("70")) {
            return true;
        }
        return false;
    }

}
