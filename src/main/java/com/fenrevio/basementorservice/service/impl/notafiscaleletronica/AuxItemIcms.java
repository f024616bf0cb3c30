/*
 * Turns one invoice item and its fiscal-book record into the ICMS tax groups of an electronic
 * invoice item. getIcms reads the item's incidence code and splits it into two parts. The first
 * character gives the goods origin, and the remaining characters give the CST. A switch on the CST
 * then picks one private builder, which copies values from ItemNotaLivroFiscal into the matching
 * group. The builders do almost no calculation. The exceptions are the percentage conversion in
 * getIndiceAlteracao and the single sum in the deferral builder. getIcmsUFDestino runs on its own
 * and applies a series of checks before it fills the interstate destination-sharing group.
 */
package com.fenrevio.basementorservice.service.impl.notafiscaleletronica;

import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstNFeIncidenciaIcms;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOrigemProcedencia;
import com.fenrevio.basementor.constants.enums.produto.EnumConstTipoProduto;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

/**
 * Has no fields, so each method works only from its arguments and the objects they reach. The
 * package-private getIcms and getIcmsUFDestino are the entry points.
 */
public class AuxItemIcms {

    /**
     * Returns a wrapper holding exactly one filled ICMS group for the item's CST, or null for a
     * service item that carries an ISS value. The nf argument is not read here.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS getIcms(ItemNotaFiscalPropria it, NotaFiscalPropria nf) {
        // Only service items that have ISS data skip the ICMS group. A service item without an ISS
        // value goes on and gets an ICMS group like any product.
        if (ToolMethods.isEquals(it.getProduto().getTipoProduto(), EnumConstTipoProduto.SERVICO.getValue())) {
            if (ToolMethods.isWithData(it.getItemNotaLivroFiscal().getVrIss())) {
                return null;
            }
        }

        // The incidence code holds the origin digit followed by the CST. For example, "0101" gives
        // origin "0" and CST "101", and "060" gives origin "0" and CST "60". Every builder below
        // repeats this same split for its own origin and CST fields.
        String codCST = it.getIncidenciaIcms().getCodigo().substring(1);
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS icms = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS(codCST);
        // If valueOfCodigo returns null for an unknown CST, switching on a null enum throws
        // NullPointerException before the default branch can run.
        EnumConstNFeIncidenciaIcms inc = EnumConstNFeIncidenciaIcms.valueOfCodigo(codCST);
        switch (inc) {
            case TRIBUTACAO_INTEGRALMENTE: {
                icms.setIcms00(getTribItegralmente00(it));
                break;
            }
            case TRIBUTADA_COM_COBRANCA_ICMS_POR_SUBSTITUICAO_TRIBUTARIA: {
                icms.setIcms10(getTribST10(it));
                break;
            }
            case COM_REDUCAO_BASE_CALCULO: {
                icms.setIcms20(getIcmsRed20(it));
                break;
            }
            case ISENTA_OU_NAO_TRIBUTADA_COM_COBRANCA_ICMS_POR_SUBSTITUICAO_TRIBUTARIA: {
                icms.setIcms30(getIcmsIsentaNaoTribST30(it));
                break;
            }
            // ISENTA, NAO_TRIBUTADO and SUSPENSAO all go to the same builder and fill the same
            // icms40 slot. The group still tells them apart because the builder copies the real
            // CST into it.
            case ISENTA: {
                icms.setIcms40(getTribIsento404150(it));
                break;
            }
            case NAO_TRIBUTADO: {
                icms.setIcms40(getTribIsento404150(it));
                break;
            }
            case SUSPENSAO: {
                icms.setIcms40(getTribIsento404150(it));
                break;
            }
            case DIFERIMENTO: {
                icms.setIcms51(getIcmsDif51(it));
                break;
            }
            // Both slots are set, but getIcmsST returns a group only for products with an ANP
            // classification, and getIcms60 only for products without one. So for a given product
            // just one of the two is non-null.
            case ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA: {
                icms.setIcmsst(getIcmsST(it));
                icms.setIcms60(getIcms60(it));
                break;
            }
            case TRIBUTACAO_MONOFASICA_COMBUSTIVEIS_COBRADO_ANTERIORMENTE: {
                icms.setIcms61(getIcmsCombCobAnt(it));
                break;
            }
            case COM_REDUCAO_BASE_CALCULO_COBRANCA_ICMS_POR_SUBSTITUICAO_TRIBUTARIA_ICMS_SUBSTITUICAO_TRIBUTARIA: {
                icms.setIcms70(getIcmsRedBCC70(it));
                break;
            }
            case OUTROS: {
                icms.setIcms90(getIcms90(it));
                break;
            }
            case SIMPLES_TRIBUTADA_COM_PERMISSAO_CREDITO: {
                icms.setIcmssn101(getIcmssn101(it));
                break;
            }
            case SIMPLES_TRIBUTADA_SEM_PERMISSAO_CREDITO: {
                // The Simples codes without credit, with the revenue-band exemption, immune and
                // not taxed all go through one builder into the icmssn102 slot. The slot carries
                // only origin and CST, and the CST keeps the cases apart.
                icms.setIcmssn102(getIcmsSimples102_103_300_400(it));
                break;
            }
            case SIMPLES_ISENCAO_ICMS_FAIXA_RECEITA_BRUTA: {
                icms.setIcmssn102(getIcmsSimples102_103_300_400(it));
                break;
            }
            case SIMPLES_TRIBUTADA_SIMPLES_NACIONAL_COM_PERMISSAO_DE_CREDITO_E_COBRANCA_ICMS_SUBSTITUICAO_TRIBUTARIA: {
                icms.setIcmssn201(getIcmsSimples201(it));
                break;
            }
            // These two Simples ST cases fall through to a single builder and fill the icmssn202
            // slot.
            case SIMPLES_TRIBUTADA_SIMPLES_NACIONAL_SEM_PERMISSAO_DE_CREDITO_E_COBRANCA_ICMS_SUBSTITUICAO_TRIBUTARIA:
            case SIMPLES_TRIBUTADA_SIMPLES_NACIONAL_PARA_FAIXA_RECEITA_BRUTA_E_COBRANCA_ICMS_SUBSTITUICAO_TRIBUTARIA: {
                icms.setIcmssn202(getIcmsSimples202_203(it));
                break;
            }
            case SIMPLES_IMUNE: {
                icms.setIcmssn102(getIcmsSimples102_103_300_400(it));
                break;
            }
            case SIMPLES_NAO_TRIBUTADA: {
                icms.setIcmssn102(getIcmsSimples102_103_300_400(it));
                break;
            }
            case SIMPLES_ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA_SUBSIDIO_OU_POR_ANTECIPACAO: {
                icms.setIcmssn500(getIcmsSimplesCobAnt500(it));
                break;
            }
            case SIMPLES_OUTROS: {
                icms.setIcmssn900(getIcmsSimples900(it));
                break;
            }
            // Reached for any enum constant with no case above. This stops invoice generation for
            // the item instead of emitting a wrapper with no group filled.
            default: {
                throw new RuntimeException("Incidencia NFCeItemICMS nao contemplada.");
            }
        }
        return icms;
    }

    /**
     * Builds the Simples "other" group. The own-ICMS fields are written only when the item has a
     * positive ICMS value, and the ST fields only when it has a positive ST value. The Simples
     * credit rate and value are always written.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN900 getIcmsSimples900(ItemNotaFiscalPropria it) {
        ItemNotaLivroFiscal icms = it.getItemNotaLivroFiscal();
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN900 ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN900();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(it.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ii.setCodSituacaoTributariaCST(it.getIncidenciaIcms().getCodigo().substring(1));
        // When there is no own ICMS (zero value), the modality, reduction, rate, value and base
        // are all left unset.
        if (icms.getVrIcms() > 0) {
            if (it.getModalidadeIcms() != null) {
                ii.setCodModalidadeBCICMS(it.getModalidadeIcms().getCodigo());
            }
            // The base reduction is written only when it is positive, so a zero reduction is left
            // out of the group instead of being sent as 0.
            if (it.getItemNotaLivroFiscal().getPercReducaoBCIcms() > 0) {
                ii.setPercentualReducaoBC(it.getItemNotaLivroFiscal().getPercReducaoBCIcms());
            }
            ii.setPercentualAliquotaImposto(it.getItemNotaLivroFiscal().getAliquotaIcms());
            ii.setValorICMS(it.getItemNotaLivroFiscal().getVrIcms());
            if (it.getItemNotaLivroFiscal().getVrIcms() > 0.0) {
                ii.setValorBCICMS(it.getItemNotaLivroFiscal().getVrBcCalculoIcms());
            } else {
                ii.setValorBCICMS(0.0);
            }
        }
        // The ST modality is optional here, but the margin, reduction, base, rate and value are
        // all written once the ST value is positive.
        if (it.getItemNotaLivroFiscal().getVrIcmsSt() > 0) {
            if (it.getModalidadeIcmsSt() != null) {
                ii.setCodModalidadeBCICMSST(it.getModalidadeIcmsSt().getCodigo());
            }
            // Like every ST group in this class, the margin goes through getIndiceAlteracao. For
            // example, a stored index of 1.35 is sent as a margin of 35.0.
            ii.setPercentualMargemValorAdicionadoICMSST(getIndiceAlteracao(it.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()));
            ii.setPercentualReducaoBCICMSST(it.getItemNotaLivroFiscal().getDescontoPadraoIcmsST());
            ii.setValorBCICMSST(it.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt());
            ii.setPercentualAliquotaImpostoICMSST(it.getItemNotaLivroFiscal().getAliquotaIcmsST());
            ii.setValorICMSST(it.getItemNotaLivroFiscal().getVrIcmsSt());
        }
        ii.setPercentualAliquotaAplicavelCalculoCreditoSN(it.getItemNotaLivroFiscal().getAliquotaICMSSimples());
        ii.setValorCreditoICMSSN(it.getItemNotaLivroFiscal().getValorICMSSimples());
        return ii;
    }

    /**
     * Fills only origin and CST. No values are copied, which lets this one builder serve several
     * Simples CSTs.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN102 getIcmsSimples102_103_300_400(ItemNotaFiscalPropria icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN102 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN102();
        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        return ret;
    }

    /**
     * Builds the group for single-phase fuel tax collected earlier. The taxed quantity comes from
     * the record's "other ICMS" value and the ad rem rate from the ordinary ICMS rate. The
     * retained value is always sent as 0.0.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS61 getIcmsCombCobAnt(ItemNotaFiscalPropria icms) {
        ItemNotaLivroFiscal it = icms.getItemNotaLivroFiscal();
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS61 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS61();
        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        ret.setQtdeTribRetidoAnteriormente(it.getVrIcmsOutros());
        ret.setAliquotaAdRemRetidoAnteriormente(it.getAliquotaIcms());
        ret.setValorICMSRetidoAnteriormente(0.0);
        return ret;
    }

    /**
     * Builds the deferral group. getModalidadeIcms() must be non-null, because its code is read
     * without a check. The ICMS percentage is set twice with the same value, so the second call
     * changes nothing.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS51 getIcmsDif51(ItemNotaFiscalPropria icms) {
        ItemNotaLivroFiscal it = icms.getItemNotaLivroFiscal();
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS51 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS51();
        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        ret.setCodModalidadeBCICMS(icms.getModalidadeIcms().getCodigo());
        ret.setPercentualICMS(it.getAliquotaIcms());
        ret.setPercentualReducaoBC(it.getPercReducaoBCIcms());
        // The base is taken from the record's taxed ICMS value, not from a separate
        // base-of-calculation field.
        ret.setValorBCICMS(it.getVrIcmsTributado());
        ret.setPercentualICMS(it.getAliquotaIcms());
        ret.setValorICMS(it.getVrIcms());
        ret.setPercentualDiferimento(it.getPercentualDiferimento());
        ret.setValorICMSDiferimento(it.getValorIcmsDiferimento());
        // The operation ICMS is rebuilt as the deferred part plus the ICMS still due. For example,
        // 40.00 deferred plus 60.00 due gives an operation ICMS of 100.00.
        ret.setValorICMSOperacao(it.getValorIcmsDiferimento() + it.getVrIcms());
        // The FCP rate, base and value are copied on every call, with no check that FCP applies.
        ret.setPercentualFundoCombatePobreza(it.getAliquotaFCP());
        ret.setValorBCFundoCombatePobreza(it.getValorBCFCP());
        ret.setValorFundoCombatePobreza(it.getValorFCP());
        return ret;
    }

    /**
     * Serves the exempt, not-taxed and suspended CSTs. The relief value is always copied. The
     * relief reason code is added only when the item has a reason set.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS40 getTribIsento404150(ItemNotaFiscalPropria icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS40 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS40();
        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        ret.setValorICMSDesoneracao(icms.getItemNotaLivroFiscal().getVrIcmsDesonerado());
        if (icms.getMotivoDesoneracaoIcms() != null) {
            ret.setCodMotivoDesoneracaoICMS(icms.getMotivoDesoneracaoIcms().getCodigo());
        }
        return ret;
    }

    /**
     * Builds the fully taxed group. getModalidadeIcms() must be non-null, because its code is read
     * on the first step.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS00 getTribItegralmente00(ItemNotaFiscalPropria icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS00 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS00();
        ret.setCodModalidadeBCICMS(icms.getModalidadeIcms().getCodigo());
        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        // As in the other own-ICMS groups, the base comes from getVrIcmsTributado.
        ret.setValorBaseCalculo(icms.getItemNotaLivroFiscal().getVrIcmsTributado());
        ret.setPercentualAliquota(icms.getItemNotaLivroFiscal().getAliquotaIcms());
        ret.setValorTributo(icms.getItemNotaLivroFiscal().getVrIcms());
        // The FCP percentage and value go in only when ToolMethods.isWithData reports data for the
        // FCP value. The percentage is read from getAliquotaFundoPobreza, not from getAliquotaFCP,
        // and no FCP base is set in this group.
        if (ToolMethods.isWithData(icms.getItemNotaLivroFiscal().getValorFCP())) {
            ret.setPercentualFundoCombatePobreza(icms.getItemNotaLivroFiscal().getAliquotaFundoPobreza());
            ret.setValorFundoCombatePobreza(icms.getItemNotaLivroFiscal().getValorFCP());
        }
        return ret;
    }

    /**
     * Builds the group for tax charged with substitution. getModalidadeIcms() is read on the first
     * line without a check, so a null modality throws there, before the later null check is
     * reached.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS10 getTribST10(ItemNotaFiscalPropria icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS10 ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS10();
        ii.setCodModalidadeBCICMS(icms.getModalidadeIcms().getCodigo());
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ii.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        if (icms.getModalidadeIcms() != null) {
            ii.setCodModalidadeBCICMS(icms.getModalidadeIcms().getCodigo());
        }
        ii.setValorBaseCalculo(icms.getItemNotaLivroFiscal().getVrIcmsTributado());
        ii.setPercentualAliquota(icms.getItemNotaLivroFiscal().getAliquotaIcms());
        ii.setValorTributo(icms.getItemNotaLivroFiscal().getVrIcms());
        // The FCP base, rate and value are written only when the FCP value is strictly positive.
        if (icms.getItemNotaLivroFiscal().getValorFCP() > 0.0) {
            ii.setValorBaseCalculoFundoCombatePobreza(icms.getItemNotaLivroFiscal().getValorBCFCP());
            ii.setPercentualFundoCombatePobreza(icms.getItemNotaLivroFiscal().getAliquotaFCP());
            ii.setValorFundoCombatePobreza(icms.getItemNotaLivroFiscal().getValorFCP());
        }

        // Unlike the own-ICMS modality, the ST modality is optional here. The rest of the ST
        // fields below are written on every call.
        if (icms.getModalidadeIcmsSt() != null) {
            ii.setCodModalidadeBCICMSST(icms.getModalidadeIcmsSt().getCodigo());
        }
        ii.setPercentualMargemValorICMSST(getIndiceAlteracao(icms.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()));
        ii.setPercentualReducaoBCICMSST(icms.getItemNotaLivroFiscal().getDescontoPadraoIcmsST());
        ii.setValorBCICMSST(icms.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt());
        ii.setPercentualAliquotaImpostoICMSST(icms.getItemNotaLivroFiscal().getAliquotaIcmsST());
        ii.setValorICMSST(icms.getItemNotaLivroFiscal().getVrIcmsSt());
        // The ST-linked FCP group follows the same rule: it is written only when its value is
        // strictly positive.
        if (icms.getItemNotaLivroFiscal().getValorFCPSt() > 0.0) {
            ii.setValorBCFundoCombatePobrezaST(icms.getItemNotaLivroFiscal().getValorBCFCPSt());
            ii.setPercentualFundoCombatePobrezaST(icms.getItemNotaLivroFiscal().getAliquotaFCPSt());
            ii.setValorFundoCombatePobrezaST(icms.getItemNotaLivroFiscal().getValorFCPSt());
        }
        return ii;
    }

    /**
     * Builds the reduced-base group. getModalidadeIcms() must be non-null. The FCP and
     * relief-value fields are always copied.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS20 getIcmsRed20(ItemNotaFiscalPropria it) {
        ItemNotaLivroFiscal icms = it.getItemNotaLivroFiscal();
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS20 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS20();
        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(it.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(it.getIncidenciaIcms().getCodigo().substring(1));
        ret.setCodModalidadeBCICMS(it.getModalidadeIcms().getCodigo());
        ret.setPercentualReducaoBC(icms.getPercReducaoBCIcms());
        ret.setValorBCICMS(icms.getVrIcmsTributado());
        ret.setPercentualAliquota(icms.getAliquotaIcms());
        ret.setValorTributo(icms.getVrIcms());
        ret.setPercentualFundoCombatePobreza(icms.getAliquotaFCP());
        ret.setValorBCFundoCombatePobreza(icms.getValorBCFCP());
        ret.setValorFundoCombatePobreza(icms.getValorFCP());
        ret.setValorICMSDesoneracao(icms.getVrIcmsDesonerado());
        // Here the relief reason is read from the fiscal-book record, whereas the other builders
        // read it from the invoice item.
        if (icms.getMotivoDesoneracaoIcms() != null) {
            ret.setCodigoDesoneracaoIcms(icms.getMotivoDesoneracaoIcms().getCodigo());
        }
        return ret;
    }

    // Converts the ST change index (multiplier or fraction) into a percentage
    private Double getIndiceAlteracao(Double indiceAlteracaoIcmsST) {
        // A null, zero or negative index is returned unchanged. A value of 1.0 or more is read as
        // a multiplier: 1.4 becomes 140.0 and then 40.0, and exactly 1.0 gives 0.0. A value
        // strictly between 0 and 1 is read as a fraction already: 0.35 becomes 35.0.
        if (indiceAlteracaoIcmsST != null && indiceAlteracaoIcmsST >= 1.0) {
            indiceAlteracaoIcmsST = indiceAlteracaoIcmsST * 100.0;
            indiceAlteracaoIcmsST = indiceAlteracaoIcmsST - 100.0;
        } else if (indiceAlteracaoIcmsST != null && (indiceAlteracaoIcmsST > 0.0 && indiceAlteracaoIcmsST < 1.0)) {
            indiceAlteracaoIcmsST = indiceAlteracaoIcmsST * 100.0;
        }
        return indiceAlteracaoIcmsST;
    }

    /**
     * Builds the "other" group, made of three independent optional blocks. Own ICMS is filled when
     * its value is positive, ST when the ST value is positive, and relief when a reason and a
     * positive relieved value are both present.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS90 getIcms90(ItemNotaFiscalPropria it) {
        ItemNotaLivroFiscal icms = it.getItemNotaLivroFiscal();

        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS90 ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS90();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(it.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ii.setCodSituacaoTributariaCST(it.getIncidenciaIcms().getCodigo().substring(1));

        // Inside this block getModalidadeIcms() must be non-null, because there is no null check
        // before its code is read.
        if (icms.getVrIcms() > 0) {
            ii.setCodModalidadeBCICMS(it.getModalidadeIcms().getCodigo());
            ii.setValorBC(icms.getVrIcmsTributado());
            ii.setPercentualReducaoBC(icms.getPercReducaoBCIcms());
            ii.setPercentualAliquota(icms.getAliquotaIcms());
            ii.setValorTributo(icms.getVrIcms());
        }
        // Inside this block getModalidadeIcmsSt() must also be non-null. The 70 and Simples
        // builders, by contrast, check the ST modality for null first.
        if (icms.getVrIcmsSt() > 0) {
            ii.setCodModalidadeBCICMSST(it.getModalidadeIcmsSt().getCodigo());
            ii.setPercentualMargemValorAdicionadoICMSST(getIndiceAlteracao(icms.getIndiceAlteracaoIcmsST()));
            ii.setPercentualReducaoBCICMSST(icms.getDescontoPadraoIcmsST());
            ii.setValorBCST(icms.getVrBcCalculoIcmsSt());
            ii.setPercentualAliquotaImpostoICMSST(icms.getAliquotaIcmsST());
            ii.setValorICMSST(icms.getVrIcmsSt());
        }

        // Relief is sent only when both the reason and a positive value exist, so a reason without
        // a value, or a value without a reason, sends neither.
        if (it.getMotivoDesoneracaoIcms() != null && icms.getVrIcmsDesonerado() > 0) {
            ii.setValorICMSDesoneracao(icms.getVrIcmsDesonerado());
            ii.setCodigoDesoneracaoIcms(it.getMotivoDesoneracaoIcms().getCodigo());
        }
        return ii;
    }

    /**
     * Returns the destination-state sharing group, or null as soon as any gate fails. The gates
     * are checked in order: a foreign customer, a consumer indicator of 0, emitter and customer in
     * the same state, a customer who is a state ICMS contributor, a record with no sharing data,
     * and then the CST check below.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMSUFDestino getIcmsUFDestino(ItemNotaFiscalPropria i, NotaFiscalPropria nf) {
        // The customer state is read here through the item's own invoice, while the later gates
        // read the invoice passed in. "EX" marks the customer's state abbreviation as foreign, and
        // such items never get this group.
        if (i.getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf().getSigla().equals("EX")) {
            return null;
        }
        if (ToolMethods.isEqualsNumber(nf.getIndicadorConsumidorFinal(), (short) 0)) {
            return null;
        }
        if (ToolMethods.isEquals(nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf())) {
            return null;
        }
        // Any contributor status other than NAO_CONTRIBUINTE returns null, so only non-contributor
        // customers get the group.
        if (!ToolMethods.isEqualsNumber(nf.getContribuinteEstado(),
                EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId())) {
            return null;
        }
        ItemNotaLivroFiscal icms = i.getItemNotaLivroFiscal();
        // The group is skipped only when all three are empty: the sender share, the destination
        // share and the interstate rate. Any one of them with data is enough to go on.
        if (
                !ToolMethods.isWithData(icms.getValorIcmsPartilhaRem())
                        &&
                        !ToolMethods.isWithData(icms.getValorIcmsPartilhaDest())
                        &&
                        !ToolMethods.isWithData(icms.getAliquotaInterestadual())
        ) {
            return null;
        }
        // When the item has no own ICMS value, only these listed incidence codes still get the
        // group, and all other codes return null. When there is an ICMS value, no code check is
        // made at all.
        if (!ToolMethods.isWithData(icms.getVrIcms())) {
            if (
                    !i.getIncidenciaIcms().getCodigo().equals("0101") &&
                            !i.getIncidenciaIcms().getCodigo().equals("0102") &&
                            !i.getIncidenciaIcms().getCodigo().equals("0103") &&
                            !i.getIncidenciaIcms().getCodigo().equals("0300") &&
                            !i.getIncidenciaIcms().getCodigo().equals("0400") &&
                            !i.getIncidenciaIcms().getCodigo().equals("0500") &&
                            !i.getIncidenciaIcms().getCodigo().equals("060")
            ) {
                return null;
            }
        }

        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMSUFDestino ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMSUFDestino();
        ii.setValorBaseCalculoDestino(icms.getValorBcIcmsUfDest());
        ii.setPercentualAliquotaInternaDestino(icms.getAliquotaInternaUFDest());
        ii.setPercentualInterestadual(icms.getAliquotaInterestadual());
        ii.setPercentualProvisorioPartilha(icms.getPercPartilhaIcms());
        ii.setValorICMSInterestadualDestino(icms.getValorIcmsPartilhaDest());
        ii.setValorICMSInterestadualRemetente(icms.getValorIcmsPartilhaRem());
        ii.setPercentualRelativoFundoCombatePobrezaDestino(icms.getAliquotaFundoPobreza());
        ii.setValorRelativoFundoCombatePobrezaDestino(icms.getValorFundoPobreza());
        // The FCP base is sent as the same destination ICMS base used for the group's main base.
        ii.setValorBCFundoCombatePobrezaDestino(icms.getValorBcIcmsUfDest());
        return ii;

    }

    /**
     * Builds the exempt or not-taxed-with-ST group. Every ST field is written, while the ST
     * modality and the relief pair are optional. There are no own-ICMS fields in this group.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS30 getIcmsIsentaNaoTribST30(ItemNotaFiscalPropria it) {
        ItemNotaLivroFiscal icms = it.getItemNotaLivroFiscal();
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS30 ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS30();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(it.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ii.setCodSituacaoTributariaCST(it.getIncidenciaIcms().getCodigo().substring(1));

        if (it.getModalidadeIcmsSt() != null) {
            ii.setCodModalidadeBCICMSST(it.getModalidadeIcmsSt().getCodigo());
        }
        ii.setPercentualMargemValorAdicionadoICMSST(getIndiceAlteracao(icms.getIndiceAlteracaoIcmsST()));
        ii.setPercentualReducaoBCICMSST(icms.getDescontoPadraoIcmsST());
        ii.setValorBCICMSST(icms.getVrBcCalculoIcmsSt());
        ii.setPercentualAliquotaImpostoICMSST(icms.getAliquotaIcmsST());
        ii.setValorImpostoICMSST(icms.getVrIcmsSt());

        // As in the 90 and 70 builders, relief needs both a reason and a positive relieved value.
        if (it.getMotivoDesoneracaoIcms() != null && icms.getVrIcmsDesonerado() > 0) {
            ii.setValorICMSDesoneracao(icms.getVrIcmsDesonerado());
            ii.setCodigoDesoneracaoIcms(it.getMotivoDesoneracaoIcms().getCodigo());
        }

        return ii;
    }

    /**
     * Carries only origin, CST and the Simples credit rate and value taken from the record.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN101 getIcmssn101(ItemNotaFiscalPropria it) {
        ItemNotaLivroFiscal icms = it.getItemNotaLivroFiscal();

        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN101 ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN101();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(it.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ii.setCodSituacaoTributariaCST(it.getIncidenciaIcms().getCodigo().substring(1));

        ii.setPercentualAliquotaAplicavelCalculoCreditoSN(icms.getAliquotaICMSSimples());
        ii.setValorCreditoICMSSN(icms.getValorICMSSimples());

        return ii;
    }

    /**
     * Combines the ST fields with the Simples credit rate and value. Only the ST modality is
     * optional.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN201 getIcmsSimples201(ItemNotaFiscalPropria it) {
        ItemNotaLivroFiscal icms = it.getItemNotaLivroFiscal();
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN201 ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN201();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(it.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ii.setCodSituacaoTributariaCST(it.getIncidenciaIcms().getCodigo().substring(1));
        if (it.getModalidadeIcmsSt() != null) {
            ii.setCodModalidadeBCICMSST(it.getModalidadeIcmsSt().getCodigo());
        }
        ii.setPercentualMargemValorAdicionadoICMSST(getIndiceAlteracao(icms.getIndiceAlteracaoIcmsST()));
        ii.setPercentualReducaoBCICMSST(icms.getDescontoPadraoIcmsST());
        ii.setValorBCICMSST(icms.getVrBcCalculoIcmsSt());
        ii.setPercentualAliquotaImpostoICMSST(icms.getAliquotaIcmsST());
        ii.setValorICMSST(icms.getVrIcmsSt());
        ii.setPercentualAliquotaAplicavelCalculoCreditoSN(icms.getAliquotaICMSSimples());
        ii.setValorCreditoICMSSN(icms.getValorICMSSimples());
        return ii;
    }

    /**
     * Serves both Simples ST CSTs without credit. No credit fields are written, only the ST and
     * ST-linked FCP values.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN202 getIcmsSimples202_203(ItemNotaFiscalPropria it) {
        ItemNotaLivroFiscal icms = it.getItemNotaLivroFiscal();
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN202 ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN202();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(it.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ii.setCodSituacaoTributariaCST(it.getIncidenciaIcms().getCodigo().substring(1));
        if (it.getModalidadeIcmsSt() != null) {
            ii.setCodModalidadeBCICMSST(it.getModalidadeIcmsSt().getCodigo());
        }
        ii.setPercentualMargemValorAdicionadoICMSST(getIndiceAlteracao(icms.getIndiceAlteracaoIcmsST()));
        ii.setPercentualReducaoBCICMSST(icms.getDescontoPadraoIcmsST());
        ii.setValorBCICMSST(icms.getVrBcCalculoIcmsSt());
        ii.setPercentualAliquotaImpostoICMSST(icms.getAliquotaIcmsST());
        ii.setValorICMSST(icms.getVrIcmsSt());
        // Unlike the 10 builder, which checks the FCP-ST value, this one sends the FCP-ST fields
        // only when the FCP-ST rate is positive.
        if (icms.getAliquotaFCPSt() > 0) {
            ii.setValorBCFundoCombatePobrezaST(icms.getValorBCFCPSt());
            ii.setValorFundoCombatePobrezaST(icms.getValorFCPSt());
            ii.setPercentualFundoCombatePobrezaST(icms.getAliquotaFCPSt());
        }
        return ii;
    }

    /**
     * Copies the retained ST base and value, and takes the effective rate from the ST rate. The
     * six other retained and effective fields are always fixed at 0.0.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN500 getIcmsSimplesCobAnt500(ItemNotaFiscalPropria it) {
        ItemNotaLivroFiscal icms = it.getItemNotaLivroFiscal();
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN500 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN500();
        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(it.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(it.getIncidenciaIcms().getCodigo().substring(1));
        ret.setValorBCICMSSTRetido(icms.getVrBCICMSSTRet());
        ret.setValorICMSSTRetido(icms.getVrICMSSTRet());
        ret.setPercentualAliquotaICMSEfetiva(icms.getAliquotaIcmsST());
        ret.setPercentualFundoCombatePobrezaRetidoST(0.0);
        ret.setPercentualICMSSTRetido(0.0);
        ret.setValorBCEfetiva(0.0);
        ret.setValorBCFundoCombatePobrezaRetidoST(0.0);
        ret.setValorFundoCombatePobrezaRetidoST(0.0);
        ret.setValorICMSEfetivo(0.0);
        return ret;
    }

    /**
     * Builds the reduced-base group with ST. Both modalities are optional, and the own-ICMS and ST
     * values are always written.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS70 getIcmsRedBCC70(ItemNotaFiscalPropria i) {
        ItemNotaLivroFiscal icms = i.getItemNotaLivroFiscal();
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS70 ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS70();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(i.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ii.setCodSituacaoTributariaCST(i.getIncidenciaIcms().getCodigo().substring(1));

        if (i.getModalidadeIcms() != null) {
            ii.setCodModalidadeBCICMS(i.getModalidadeIcms().getCodigo());
        }
        ii.setPercentualReducaoBC(icms.getPercReducaoBCIcms());
        ii.setValorBC(icms.getVrIcmsTributado());
        ii.setPercentualAliquota(icms.getAliquotaIcms());
        ii.setValorTributo(icms.getVrIcms());

        if (i.getModalidadeIcmsSt() != null) {
            ii.setCodModalidadeBCICMSST(i.getModalidadeIcmsSt().getCodigo());
        }
        ii.setPercentualMargemValorAdicionadoICMSST(getIndiceAlteracao(icms.getIndiceAlteracaoIcmsST()));
        ii.setPercentualReducaoBCICMSST(icms.getDescontoPadraoIcmsST());
        ii.setValorBCST(icms.getVrBcCalculoIcmsSt());
        ii.setPercentualAliquotaImpostoICMSST(icms.getAliquotaIcmsST());
        ii.setValorICMSST(icms.getVrIcmsSt());

        if (i.getMotivoDesoneracaoIcms() != null && icms.getVrIcmsDesonerado() > 0) {
            ii.setValorICMSDesoneracao(icms.getVrIcmsDesonerado());
            ii.setCodigoDesoneracaoIcms(i.getMotivoDesoneracaoIcms().getCodigo());
        }

        // The FCP-ST fields are sent only when the rate, base and value are all positive, so if
        // any one of them is zero all three are left out.
        if (icms.getAliquotaFCPSt() > 0.0 && icms.getValorBCFCPSt() > 0.0 && icms.getValorFCPSt() > 0.0) {
            ii.setPercentualFundoCombatePobrezaST(icms.getAliquotaFCPSt());
            ii.setValorBCFundoCombatePobrezaST(icms.getValorBCFCPSt());
            ii.setValorFundoCombatePobrezaST(icms.getValorFCPSt());
        }

        return ii;
    }

    /**
     * Used only by the CST 60 branch. It returns a group for products with an ANP classification
     * and null otherwise.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSST getIcmsST(ItemNotaFiscalPropria i) {
        ItemNotaLivroFiscal icms = i.getItemNotaLivroFiscal();
        if (i.getProduto().getClassificacaoProdutoANP() != null) {
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSST ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSST();
            ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(i.getIncidenciaIcms().getCodigo().substring(0, 1)));
            ii.setCodSituacaoTributariaCST(i.getIncidenciaIcms().getCodigo().substring(1));
            // The effective base and value are filled from the retained ST figures. The
            // destination-state ST base and value are read from their own fields.
            ii.setValorBCEfetiva(icms.getVrBCICMSSTRet());
            ii.setValorICMSEfetivo(icms.getVrICMSSTRet());
            ii.setValorBCICMSSTUFDestino(icms.getVrBCICMSSTDest());
            ii.setValorICMSSTUFDestino(icms.getVrICMSSTDest());
            ii.setPercentualAliquotaICMSEfetiva(icms.getAliquotaIcmsST());
            ii.setValorICMSSubstituto(icms.getVrIcmsSubstituto());
            return ii;
        }
        return null;
    }

    /**
     * Used only by the CST 60 branch. It is the complement of getIcmsST: it returns a group only
     * for products without an ANP classification, and null for the others.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS60 getIcms60(ItemNotaFiscalPropria i) {
        if (i.getProduto().getClassificacaoProdutoANP() == null) {
            ItemNotaLivroFiscal icms = i.getItemNotaLivroFiscal();
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS60 ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS60();
            ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(i.getIncidenciaIcms().getCodigo().substring(0, 1)));
            ii.setCodSituacaoTributariaCST(i.getIncidenciaIcms().getCodigo().substring(1));
            ii.setValorBCICMSSTRetido(icms.getVrBCICMSSTRet());
            // The effective rate again comes from the ST rate, matching getIcmsST and the Simples
            // 500 group.
            ii.setPercentualAliquotaICMSEfetiva(icms.getAliquotaIcmsST());
            ii.setValorICMSSubstituto(icms.getVrIcmsSubstituto());
            ii.setValorICMSSTRetido(icms.getVrICMSSTRet());
            return ii;
        }
        return null;
    }

}
