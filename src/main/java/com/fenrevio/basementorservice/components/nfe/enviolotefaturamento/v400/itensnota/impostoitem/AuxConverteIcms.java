/*
 * Turns one own-issued invoice item's ICMS settings into the ICMS group of an NFe item. getICMS
 * splits the item's incidence code into an origin digit and a CST, then picks exactly one builder
 * from the CST. Each builder creates its own nested group and writes the origin and CST. It then
 * copies amounts and rates from the item's fiscal-book entry, using 2 decimals for values and
 * mostly 4 for percentages. Builders throw when a required base-calculation modality is missing,
 * and getICMS throws when the CST has no branch. The class keeps no state between calls apart from
 * its constant message fields.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota.impostoitem;

import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstNFeIncidenciaIcms;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOrigemProcedencia;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIcms;

/**
 * Stateless apart from the three message prefixes, so one instance can serve any number of items;
 * each call builds and returns a new group object and never changes the item it reads.
 */
public class AuxConverteIcms extends BaseNFeMethods implements InterfaceConvertIcms {

    /**
     * Thrown by getICMS when the decoded CST matches none of its branches, so an incidence code
     * with no builder stops the item instead of producing an empty ICMS group.
     */
    final String ERR_INCIDENCIA_ICMS_NAO_CONTEMPLADA = "Incidencia ICMS não comtemplanda pela NFe.";
    /**
     * Prefix for the missing ICMS-ST modality error; callers append the fiscal model, getICMS30
     * through toString() and getICMS90, getICMS201 and getICMS202 through getDescricao().
     */
    final String ERR_INFORME_MODALIDADE_ICMSST = "Informe a Modalidade ICMSST no Modelo Fiscal ";
    /**
     * Prefix for the missing own-ICMS modality error, thrown by getICMS70 and getICMS90 with the
     * fiscal model's description appended.
     */
    final String ERR_INFORME_MODALIDADE_ICMS = "Informe a Modalidade ICMS no Modelo Fiscal ";

    /**
     * Dispatches on the CST decoded from the incidence code and stores the group that its builder
     * returns in the matching setter of one wrapper, so only that group is filled. The incidence
     * code must be at least one character long, because every substring call below assumes a
     * leading origin character. Builder exceptions propagate unchanged to the caller.
     */
    @Override
    public NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS getICMS(ItemNotaFiscalPropria i) throws Exception {
        /**
         * RETIRA O INICIAL CODIGO CST VEM COM PROCEDENCIA.
         */
        String codCST = i.getIncidenciaIcms().getCodigo().substring(1);
        // The wrapper receives the CST without the origin character: for an incidence code "010"
        // the wrapper gets "10", and for "0102" it gets "102".
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS ic //
                = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS(codCST);
        // The origin is the first character only; with "010" it is "0", and each builder turns it
        // into the origin constant through ConstNFeOrigemProcedencia.valueOfCodigo.
        String procedencia = i.getIncidenciaIcms().getCodigo().substring(0, 1);
        // The same CST substring is looked up again as an enum constant, and every branch below
        // compares against that constant by identity.
        EnumConstNFeIncidenciaIcms codigo = EnumConstNFeIncidenciaIcms.valueOfCodigo(
                i.getIncidenciaIcms().getCodigo().substring(1));
        // Computed once here but only handed to getICMS90; the other builders read the exemption
        // reason straight from the item.
        String motDesoneracaoIcms = null;
        if (i.getMotivoDesoneracaoIcms() != null) {
            motDesoneracaoIcms = i.getMotivoDesoneracaoIcms().getCodigo();
        }
        // Each branch sets exactly one group setter, and branch order does not matter because
        // every test compares codigo against different enum constants.
        if (codigo == EnumConstNFeIncidenciaIcms.TRIBUTACAO_INTEGRALMENTE) {//ICMS00
            ic.setIcms00(getICMS00(procedencia, codigo, i));
        } else if (codigo == EnumConstNFeIncidenciaIcms.TRIBUTADA_COM_COBRANCA_ICMS_POR_SUBSTITUICAO_TRIBUTARIA) {//ICMS10
            ic.setIcms10(getICMS10(procedencia, codigo, i));
        } else if (codigo == EnumConstNFeIncidenciaIcms.COM_REDUCAO_BASE_CALCULO) {//ICMS20
            ic.setIcms20(getICMS20(procedencia, codigo, i));
        } else if (codigo == EnumConstNFeIncidenciaIcms.ISENTA_OU_NAO_TRIBUTADA_COM_COBRANCA_ICMS_POR_SUBSTITUICAO_TRIBUTARIA) {// ICMS30
            ic.setIcms30(getICMS30(procedencia, codigo, i));
        } else if ( // ICMS40
                codigo == EnumConstNFeIncidenciaIcms.ISENTA ||
                codigo == EnumConstNFeIncidenciaIcms.NAO_TRIBUTADO ||
                codigo == EnumConstNFeIncidenciaIcms.SUSPENSAO) {
            ic.setIcms40(getICMS40(procedencia, codigo, i));
        } else if (codigo == EnumConstNFeIncidenciaIcms.DIFERIMENTO) {//ICMS51
            ic.setIcms51(getICMS51(procedencia, codigo, i));
        } else if (codigo == EnumConstNFeIncidenciaIcms.ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA) {//ICMS60
            ic.setIcms60(getICMS60(procedencia, codigo, i));
        } else if (codigo == EnumConstNFeIncidenciaIcms.COM_REDUCAO_BASE_CALCULO_COBRANCA_ICMS_POR_SUBSTITUICAO_TRIBUTARIA_ICMS_SUBSTITUICAO_TRIBUTARIA) {//ICMS70
            ic.setIcms70(getICMS70(procedencia, codigo, i));
        } else if (codigo == EnumConstNFeIncidenciaIcms.OUTROS) {//ICMS90
            ic.setIcms90(getICMS90(procedencia, codigo, motDesoneracaoIcms, i));
        } else if (codigo == EnumConstNFeIncidenciaIcms.SIMPLES_TRIBUTADA_COM_PERMISSAO_CREDITO) {//ICMSSN101
            ic.setIcmssn101(getICMS101(procedencia, codigo, i));
        } else if ( // ICMSSN102
                codigo == EnumConstNFeIncidenciaIcms.SIMPLES_TRIBUTADA_SEM_PERMISSAO_CREDITO ||
                codigo == EnumConstNFeIncidenciaIcms.SIMPLES_ISENCAO_ICMS_FAIXA_RECEITA_BRUTA ||
                codigo == EnumConstNFeIncidenciaIcms.SIMPLES_IMUNE ||
                codigo == EnumConstNFeIncidenciaIcms.SIMPLES_NAO_TRIBUTADA) {
            ic.setIcmssn102(getICMS102(procedencia, codigo, i));
        } else if (codigo == EnumConstNFeIncidenciaIcms.SIMPLES_TRIBUTADA_SIMPLES_NACIONAL_COM_PERMISSAO_DE_CREDITO_E_COBRANCA_ICMS_SUBSTITUICAO_TRIBUTARIA) {//ICMSSN201
            ic.setIcmssn201(getICMS201(procedencia, codigo, i));
        } else if (codigo == EnumConstNFeIncidenciaIcms.SIMPLES_TRIBUTADA_SIMPLES_NACIONAL_SEM_PERMISSAO_DE_CREDITO_E_COBRANCA_ICMS_SUBSTITUICAO_TRIBUTARIA) {//ICMSSN202
            ic.setIcmssn202(getICMS202(procedencia, codigo, i));
        } else if (codigo == EnumConstNFeIncidenciaIcms.SIMPLES_ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA_SUBSIDIO_OU_POR_ANTECIPACAO) {//ICMSSN500
            ic.setIcmssn500(getICMS500(procedencia, codigo, i));
        } else if (codigo == EnumConstNFeIncidenciaIcms.SIMPLES_OUTROS) {//ICMSSN900
            ic.setIcmssn900(getICMS900(procedencia, codigo, i));
        } else {
            throw new Exception(ERR_INCIDENCIA_ICMS_NAO_CONTEMPLADA);
        }
        // The wrapper now holds one group, built from the incidence code that was decoded at the
        // top.
        return ic;
    }

    /**
     * Builds the fully taxed group. Unlike getICMS10, it reads the ICMS modality without a null
     * check, so the item must carry one. The FCP fields are filled only when there is a positive
     * FCP amount.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS00 getICMS00(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS00 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS00();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        // The CST written here comes from the enum constant's own code, not from the substring
        // that was passed to the wrapper constructor.
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());//00-Raiz

        ii.setCodModalidadeBCICMS(i.getModalidadeIcms().getCodigo());//0, 1, 2 ,3-Raiz
        // The base is the taxed ICMS value from the fiscal-book entry, rounded or formatted to 2
        // decimals; the rate that follows uses 4.
        ii.setValorBaseCalculo(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));//Raiz
        ii.setPercentualAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));//Raiz
        ii.setValorTributo(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));//Raiz

        // A zero or negative FCP amount leaves both FCP fields unset, so the group carries no FCP
        // data at all rather than zero values.
        if (i.getItemNotaLivroFiscal().getValorFCP() > 0.0) {
            ii.setPercentualFundoCombatePobreza(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCP(), 4));//Raiz
            ii.setValorFundoCombatePobreza(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCP(), 2));//Raiz
        }
        return ii;
    }

    /**
     * Builds the group for taxed sales with ICMS collected by tax substitution. Both modality
     * codes are optional here. The own ICMS, the ST block and the two FCP blocks are filled from
     * the same fiscal-book entry.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS10 getICMS10(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS10 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS10();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());//10-Raiz

        if (i.getModalidadeIcms() != null) {
            ii.setCodModalidadeBCICMS(i.getModalidadeIcms().getCodigo());//0, 1, 2 ,3-Raiz
        }
        ii.setValorBaseCalculo(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));//Raiz
        ii.setPercentualAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));//Raiz
        ii.setValorTributo(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));//Raiz

        // This FCP block also writes the FCP base, which getICMS00 does not; all three fields
        // depend only on the FCP amount being above zero.
        if (i.getItemNotaLivroFiscal().getValorFCP() > 0.0) {
            ii.setValorBaseCalculoFundoCombatePobreza(formatarNumeros(i.getItemNotaLivroFiscal().getValorBCFCP(), 2));//Raiz
            ii.setPercentualFundoCombatePobreza(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCP(), 4));//Raiz
            ii.setValorFundoCombatePobreza(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCP(), 2));//Raiz
        }

        // Without an ST modality the code is simply left out, while the ST values below are still
        // written.
        if (i.getModalidadeIcmsSt() != null) {
            ii.setCodModalidadeBCICMSST(i.getModalidadeIcmsSt().getCodigo());//00, 01, 02, 03, 04, 05 ou 06-Raiz
        }
        // The stored index is turned into a margin percentage by getIndiceAlteracao before
        // formatting, so a stored 1.35 becomes 35 with 4 decimals.
        ii.setPercentualMargemValorICMSST(formatarNumerosNullCaso0(getIndiceAlteracao(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));//Raiz
        ii.setPercentualReducaoBCICMSST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));//Raiz
        ii.setValorBCICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));//Raiz
        ii.setPercentualAliquotaImpostoICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));//Raiz
        ii.setValorICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));//Raiz

        // The ST FCP fields are gated on the ST FCP amount alone; a positive rate with a zero
        // amount still writes nothing.
        if (i.getItemNotaLivroFiscal().getValorFCPSt() > 0.0) {
            ii.setValorBCFundoCombatePobrezaST(formatarNumeros(i.getItemNotaLivroFiscal().getValorBCFCPSt(), 2));//Raiz
            ii.setPercentualFundoCombatePobrezaST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCPSt(), 4));//Raiz
            ii.setValorFundoCombatePobrezaST(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCPSt(), 2));//Raiz
        }

        return ii;
    }

    /**
     * Builds the reduced-base group: the ICMS modality is read without a null check, and the
     * reduction percentage and base are written together with the rate and tax value.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS20 getICMS20(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS20 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS20();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());//20-Raiz

        ii.setCodModalidadeBCICMS(i.getModalidadeIcms().getCodigo());//0, 1, 2 ,3-Raiz
        ii.setPercentualReducaoBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));//Raiz
        ii.setValorBCICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));//Raiz
        ii.setPercentualAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));//Raiz
        ii.setValorTributo(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));//Raiz

        // Both an exemption reason and a positive exempted amount are needed; with either missing,
        // neither the amount nor the reason code is written, so the two fields are never set
        // apart.
        if (i.getMotivoDesoneracaoIcms() != null) {
            if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                ii.setValorICMSDesoneracao(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));//Raiz
                ii.setCodigoDesoneracaoIcms(i.getMotivoDesoneracaoIcms().getCodigo());//Raiz
            }
        }

        return ii;
    }

    /**
     * Builds the exempt or not-taxed with-ST group. Every field, including the origin's pair with
     * the ST values, is returned only when an ST modality exists. Otherwise the whole item fails
     * with a message naming the fiscal model.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS30 getICMS30(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS30 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS30();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());//30-Raiz

        if (i.getModalidadeIcmsSt() != null) {
            ii.setCodModalidadeBCICMSST(i.getModalidadeIcmsSt().getCodigo());//00, 01, 02, 03, 04, 05 ou 06-Raiz
            // The margin and the ST base reduction use the null-if-zero formatter, while the ST
            // base, rate and value use the plain one.
            ii.setPercentualMargemValorAdicionadoICMSST(formatarNumerosNullCaso0(getIndiceAlteracao(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));//Raiz
            ii.setPercentualReducaoBCICMSST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));//Raiz
            ii.setValorBCICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));//Raiz
            ii.setPercentualAliquotaImpostoICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));//Raiz
            ii.setValorImpostoICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));//Raiz

            // Same rule as in getICMS20: the reason and the exempted amount are written only
            // together, and only when the amount is above zero.
            if (i.getMotivoDesoneracaoIcms() != null) {
                if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                    ii.setValorICMSDesoneracao(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));//Raiz
                    ii.setCodigoDesoneracaoIcms(i.getMotivoDesoneracaoIcms().getCodigo());//Raiz
                }
            }

            return ii;

        } else {
            // This message appends the fiscal model through toString(), whereas the other modality
            // errors use getDescricao(), so the text can differ for the same model.
            throw new Exception(ERR_INFORME_MODALIDADE_ICMSST + i.getModeloFiscal().toString());
        }
    }

    /**
     * Builds the group shared by exempt, not-taxed and suspended items. It writes only the origin,
     * the CST and, when present, the exemption data. It needs no modality, so it never throws for
     * a missing one.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS40 getICMS40(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS40 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS40();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());//40-Raiz

        if (i.getMotivoDesoneracaoIcms() != null) {
            if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                ii.setValorICMSDesoneracao(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));//Raiz
                // This group's setter for the reason code is named differently from the other
                // groups, but it receives the same code from the item's exemption reason.
                ii.setCodMotivoDesoneracaoICMS(i.getMotivoDesoneracaoIcms().getCodigo());//Raiz
            }
        }

        return ii;
    }

    /**
     * Builds the deferral group, where every amount and rate goes through the null-if-zero
     * formatter and the modality code is optional.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS51 getICMS51(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS51 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS51();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());//51-Raiz

        if (i.getModalidadeIcms() != null) {
            ii.setCodModalidadeBCICMS(i.getModalidadeIcms().getCodigo());//0, 1, 2 ,3-Raiz
        }
        ii.setPercentualReducaoBC(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));//Raiz
        // The base is the taxed value plus the "other" value: 800.00 taxed plus 200.00 other gives
        // a base of 1000.00.
        ii.setValorBCICMS(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getVrIcmsTributado()
                + i.getItemNotaLivroFiscal().getVrIcmsOutros(), 2));//Raiz
        ii.setPercentualICMS(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));//Raiz
        ii.setValorICMS(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getVrIcms(), 2));//Raiz
        ii.setValorICMSDiferimento(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getValorIcmsDiferimento(), 2));//Raiz

        // The operation ICMS adds the deferred amount to the ICMS due: 30.00 deferred plus 90.00
        // due gives 120.00.
        ii.setValorICMSOperacao(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getValorIcmsDiferimento()
                + i.getItemNotaLivroFiscal().getVrIcms(), 2));//Raiz

        ii.setPercentualDiferimento(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getPercentualDiferimento(), 4));//Raiz

        return ii;
    }

    /**
     * Builds the group for ICMS already collected by substitution. Both branches write the origin,
     * the CST, the retained ST base, the ST rate, the substitute's ICMS and the retained ST value.
     * Only items whose product has an ANP classification also get the effective base and effective
     * ICMS, taken from the destination ST values.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS60 getICMS60(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS60 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS60();

        // The product must be present on the item; only the ANP classification is allowed to be
        // null.
        if (i.getProduto().getClassificacaoProdutoANP() != null) {
            ii.setCodSituacaoTributariaCST(codigo.getCodigo());//60-Raiz
            ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
            ii.setValorBCICMSSTRetido(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCICMSSTRet(), 2));//Raiz
            ii.setValorICMSSTRetido(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTRet(), 2));//Raiz
            ii.setValorBCEfetiva(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCICMSSTDest(), 2));//Raiz
            ii.setValorICMSEfetivo(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTDest(), 2));//Raiz
            // The final-consumer rate is formatted with 2 decimals here and in the else branch,
            // unlike the 4 decimals that other groups use for rates.
            ii.setPercentualAliquotaICMSSTConsumidorFinal(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 2));//Raiz
            ii.setValorICMSSubstituto(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSubstituto(), 2));//Raiz
            ii.setValorICMSSTRetido(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTRet(), 2));//Raiz
        } else {
            ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
            ii.setCodSituacaoTributariaCST(codigo.getCodigo());//60-Raiz
            ii.setValorBCICMSSTRetido(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCICMSSTRet(), 2));//Raiz
            ii.setPercentualAliquotaICMSSTConsumidorFinal(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 2));//Raiz
            ii.setValorICMSSubstituto(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSubstituto(), 2));//Raiz
            ii.setValorICMSSTRetido(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTRet(), 2));//Raiz
        }

        return ii;
    }

    /**
     * Builds the reduced-base group with ST. The own ICMS modality is required, and without it the
     * item fails with the model's description. The ST modality, exemption data and ST FCP stay
     * optional.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS70 getICMS70(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS70 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS70();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());//70-Raiz

        if (i.getModalidadeIcms() != null) {
            ii.setCodModalidadeBCICMS(i.getModalidadeIcms().getCodigo());//0, 1, 2 ,3-Raiz
            ii.setPercentualReducaoBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));//Raiz
            ii.setValorBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));//Raiz
            ii.setPercentualAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));//Raiz
            ii.setValorTributo(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));//Raiz

            if (i.getModalidadeIcmsSt() != null) {
                ii.setCodModalidadeBCICMSST(i.getModalidadeIcmsSt().getCodigo());//00, 01, 02, 03, 04, 05 ou 06-Raiz
            }
            // The ST margin and base reduction are written whether or not an ST modality was found
            // just above.
            ii.setPercentualMargemValorAdicionadoICMSST(formatarNumerosNullCaso0(getIndiceAlteracao(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));//Raiz
            ii.setPercentualReducaoBCICMSST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));//Raiz
            ii.setValorBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));//Raiz
            ii.setPercentualAliquotaImpostoICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));//Raiz
            ii.setValorICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));//Raiz

            if (i.getMotivoDesoneracaoIcms() != null) {
                if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                    ii.setValorICMSDesoneracao(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));//Raiz
                    ii.setCodigoDesoneracaoIcms(i.getMotivoDesoneracaoIcms().getCodigo());//Raiz
                }
            }

            // The ST FCP data is written only when its rate, base and amount are all above zero;
            // if any of the three is zero, all three are left out.
            if (i.getItemNotaLivroFiscal().getAliquotaFCPSt() > 0.0 && i.getItemNotaLivroFiscal().getValorBCFCPSt() > 0.0 && i.getItemNotaLivroFiscal().getValorFCPSt() > 0.0) {
                ii.setPercentualFundoCombatePobrezaST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCPSt(), 4));//Raiz
                ii.setValorBCFundoCombatePobrezaST(formatarNumeros(i.getItemNotaLivroFiscal().getValorBCFCPSt(), 2));//Raiz
                ii.setValorFundoCombatePobrezaST(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCPSt(), 2));//Raiz
            }

            return ii;
        } else {
            throw new Exception(ERR_INFORME_MODALIDADE_ICMS + i.getModeloFiscal().getDescricao());
        }
    }

    /**
     * Builds the "other" group. Both modalities are checked before anything is filled, so an item
     * with no ICMS or ST values still fails without them. The own-ICMS and ST blocks are each
     * written only when their tax amount is positive.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS90 getICMS90(String procedencia, EnumConstNFeIncidenciaIcms codigo, String motDesoneracaoIcms, ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS90 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS90();

        // The ST modality is checked first, so an item missing both modalities reports the ST
        // message.
        if (i.getModalidadeIcmsSt() == null) {
            throw new Exception(ERR_INFORME_MODALIDADE_ICMSST + i.getModeloFiscal().getDescricao());
        }
        if (i.getModalidadeIcms() == null) {
            throw new Exception(ERR_INFORME_MODALIDADE_ICMS + i.getModeloFiscal().getDescricao());
        }
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());//90-Raiz

        // A zero own-ICMS amount skips the modality, base, reduction, rate and value, even though
        // the modality was required above.
        if (i.getItemNotaLivroFiscal().getVrIcms() > 0.0) {
            ii.setCodModalidadeBCICMS(i.getModalidadeIcms().getCodigo());//0, 1, 2 ,3-Raiz
            ii.setValorBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));//Raiz
            ii.setPercentualReducaoBC(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));//Raiz
            ii.setPercentualAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));//Raiz
            ii.setValorTributo(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));//Raiz
        }

        // The ST block depends only on the ST tax amount; a positive ST base with zero ST tax
        // writes no ST fields.
        if (i.getItemNotaLivroFiscal().getVrIcmsSt() > 0.0) {
            ii.setCodModalidadeBCICMSST(i.getModalidadeIcmsSt().getCodigo());//00, 01, 02, 03, 04, 05 ou 06-Raiz
            ii.setPercentualMargemValorAdicionadoICMSST(formatarNumerosNullCaso0(getIndiceAlteracao(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));//Raiz
            ii.setPercentualReducaoBCICMSST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));//Raiz
            ii.setValorBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));//Raiz
            ii.setPercentualAliquotaImpostoICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));//Raiz
            ii.setValorICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));//Raiz
        }

        if (i.getMotivoDesoneracaoIcms() != null) {
            if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                ii.setValorICMSDesoneracao(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));//Raiz
                // Uses the reason code that getICMS precomputed; the null check just above means
                // it equals the item's reason code at this point.
                ii.setCodigoDesoneracaoIcms(motDesoneracaoIcms);//Raiz
            }
        }

        return ii;
    }

    /**
     * Builds the Simples Nacional group with credit permission, writing only the origin, the CST
     * and the credit rate and value from the Simples fields of the fiscal-book entry.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN101 getICMS101(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN101 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN101();

        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());//101-Raiz
        ii.setPercentualAliquotaAplicavelCalculoCreditoSN(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaICMSSimples(), 4));//Raiz
        ii.setValorCreditoICMSSN(formatarNumeros(i.getItemNotaLivroFiscal().getValorICMSSimples(), 2));//Raiz
        return ii;
    }

    /**
     * The four incidences routed here share this group, and only the CST copied from codigo tells
     * them apart; no amounts are written.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN102 getICMS102(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN102 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN102();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());
        return ii;
    }

    /**
     * Builds the Simples Nacional group with credit and ST. An ST modality is required before any
     * field is set. The ST values are written unconditionally, followed by the credit rate and
     * value.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN201 getICMS201(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN201 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN201();

        if (i.getModalidadeIcmsSt() == null) {
            throw new Exception(ERR_INFORME_MODALIDADE_ICMSST + i.getModeloFiscal().getDescricao());
        }
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());//201-Raiz
        ii.setCodModalidadeBCICMSST(i.getModalidadeIcmsSt().getCodigo());//00, 01, 02, 03, 04, 05 ou 06-Raiz
        ii.setPercentualMargemValorAdicionadoICMSST(formatarNumerosNullCaso0(getIndiceAlteracao(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));//Raiz
        ii.setPercentualReducaoBCICMSST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));//Raiz
        ii.setValorBCICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));//Raiz
        ii.setPercentualAliquotaImpostoICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));//Raiz
        ii.setValorICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));//Raiz

        ii.setPercentualAliquotaAplicavelCalculoCreditoSN(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaICMSSimples(), 4));//Raiz
        ii.setValorCreditoICMSSN(formatarNumeros(i.getItemNotaLivroFiscal().getValorICMSSimples(), 2));//Raiz

        return ii;
    }

    /**
     * Same ST block as getICMS201 without the Simples credit. The ST FCP fields are added when the
     * ST FCP rate alone is positive, without checking its base or amount.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN202 getICMS202(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN202 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN202();

        if (i.getModalidadeIcmsSt() == null) {
            throw new Exception(ERR_INFORME_MODALIDADE_ICMSST + i.getModeloFiscal().getDescricao());
        }
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());//202-Raiz
        ii.setCodModalidadeBCICMSST(i.getModalidadeIcmsSt().getCodigo());//00, 01, 02, 03, 04, 05 ou 06-Raiz
        ii.setPercentualMargemValorAdicionadoICMSST(formatarNumerosNullCaso0(getIndiceAlteracao(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));//Raiz
        ii.setPercentualReducaoBCICMSST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));//Raiz
        ii.setValorBCICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));//Raiz
        ii.setPercentualAliquotaImpostoICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));//Raiz
        ii.setValorICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));//Raiz

        // Compared against the int literal 0 rather than 0.0; for a numeric rate the result is the
        // same as in the other FCP checks.
        if (i.getItemNotaLivroFiscal().getAliquotaFCPSt() > 0) {
            ii.setValorBCFundoCombatePobrezaST(formatarNumeros(i.getItemNotaLivroFiscal().getValorBCFCPSt(), 2));//Raiz
            ii.setValorFundoCombatePobrezaST(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCPSt(), 2));//Raiz
            ii.setPercentualFundoCombatePobrezaST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCPSt(), 4));//Raiz
        }

        return ii;
    }

    /**
     * Builds the Simples Nacional group for ICMS already collected by substitution. It writes the
     * retained ST base and value, and fills the effective rate from the ST rate with 2 decimals.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN500 getICMS500(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN500 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN500();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());//500-Raiz

        ii.setValorBCICMSSTRetido(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCICMSSTRet(), 2));//Raiz
        ii.setPercentualAliquotaICMSEfetiva(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 2));//Raiz
        ii.setValorICMSSTRetido(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTRet(), 2));//Raiz

        return ii;
    }

    /**
     * Builds the Simples Nacional "other" group, where both modalities are optional and no
     * exception is raised by the code shown. The own-ICMS and ST blocks depend on their tax
     * amounts, while the credit fields are always written.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN900 getICMS900(String procedencia, EnumConstNFeIncidenciaIcms codigo, ItemNotaFiscalPropria i) throws Exception {

        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN900 ii =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN900();
        ii.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(procedencia));//0-Raiz
        ii.setCodSituacaoTributariaCST(codigo.getCodigo());//900-Raiz

        if (i.getItemNotaLivroFiscal().getVrIcms() > 0.0) {
            if (i.getModalidadeIcms() != null) {
                ii.setCodModalidadeBCICMS(i.getModalidadeIcms().getCodigo());//0, 1, 2 ,3-Raiz
            }

            // The base reduction is written only when it is above zero, so a zero reduction leaves
            // the field unset instead of formatting it.
            if (i.getItemNotaLivroFiscal().getPercReducaoBCIcms() > 0.0) {
                ii.setPercentualReducaoBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));//Raiz
            }

            ii.setPercentualAliquotaImposto(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));//Raiz
            ii.setValorICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));//Raiz

            if (i.getItemNotaLivroFiscal().getVrIcms() > 0.0) {
                // This group takes its base from the calculated ICMS base field, whereas the other
                // groups use the taxed ICMS value as the base.
                ii.setValorBCICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcms(), 2));
            } else {
                ii.setValorBCICMS(formatarNumeros(0.0, 2));//Raiz
            }
        }

        // When the ST modality is missing, the ST values are still written without its code, as
        // long as the ST tax amount is positive.
        if (i.getItemNotaLivroFiscal().getVrIcmsSt() > 0.0) {
            if (i.getModalidadeIcmsSt() != null) {
                ii.setCodModalidadeBCICMSST(i.getModalidadeIcmsSt().getCodigo());//00, 01, 02, 03, 04, 05 ou 06-Raiz
            }
            ii.setPercentualMargemValorAdicionadoICMSST(formatarNumerosNullCaso0(getIndiceAlteracao(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));//Raiz
            ii.setPercentualReducaoBCICMSST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));//Raiz
            ii.setValorBCICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));//Raiz
            ii.setPercentualAliquotaImpostoICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));//Raiz
            ii.setValorICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));//Raiz
        }

        // The Simples credit rate and value are written even when they are zero, because no check
        // gates them.
        ii.setPercentualAliquotaAplicavelCalculoCreditoSN(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaICMSSimples(), 4));//Raiz
        ii.setValorCreditoICMSSN(formatarNumeros(i.getItemNotaLivroFiscal().getValorICMSSimples(), 2));//Raiz

        return ii;
    }

    /**
     * Converts a stored multiplier index into the margin percentage that the ST groups write. It
     * multiplies by 100 and then subtracts 100, so 1.40 gives 140 and then 40, and 1.0 gives 0.
     * Null, zero or negative input is returned unchanged, so null stays null and 0.0 stays 0.0.
     * The result then goes through the null-if-zero formatter at every call site.
     */
    Double getIndiceAlteracao(Double indiceAlteracaoIcmsST) {
        if (indiceAlteracaoIcmsST != null && indiceAlteracaoIcmsST > 0.0) {
            indiceAlteracaoIcmsST = indiceAlteracaoIcmsST * 100;
            indiceAlteracaoIcmsST = indiceAlteracaoIcmsST - 100;
        }
        return indiceAlteracaoIcmsST;
    }
}
