/*
 * Computes ICMS, ICMS-ST, FCP, DIFAL partilha, deferral and desoneration figures for one sale item
 * and returns them in a raw HashMap keyed by the public string constants. The constructor captures
 * per-document settings: which amounts enter the ICMS and ST bases, the company, CNAE, emission
 * date, NF-e layout version and tax options. It also pulls four Spring service beans used for ST
 * models, interstate rates, ST rates and per-UF fiscal data. valoresIcmsIcmsST seeds every key,
 * resolves the FCP rate, and dispatches on the incidence code to a calcularICMSxx handler, which
 * may continue into the shared DIFAL/ST path. It then adjusts ICMS_OUTROS and runs the partilha
 * and SUFRAMA steps. Every step writes into the same map, so later steps overwrite earlier
 * entries.
 */
package com.fenrevio.basementorservice.components.calculoimpostos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.modalidadeicms.EnumConstModIcms;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifal;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifalST;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstTipoBaseCalculoDifal;
import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOpEmp;
import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.CNAE;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.DadosFiscaisUFNcmFCP;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalICMSSTItem;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.NcmAliquotaUF;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoAliquotaUF;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesimpostos.HelperOpcoesImpostosEmp;
import com.fenrevio.basementorservice.service.impl.aliquotast.ServiceAliquotaStImpl;
import com.fenrevio.basementorservice.service.impl.dadosfiscaisuf.ServiceDadosFiscaisUFImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscalicmsstitem.ServiceModeloFiscalICMSSTItemImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativaorigdest.ServiceUnidadeFederativaOrigDestImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the settings for one emission; dataEmissao is the only field that can change after
 * construction, and only by getPercentualPartilhaIcms.
 */
public class CalculoICMSSaiUtilities {

    /**
     * Keys of the returned map. valoresIcmsIcmsST seeds each key with a value before any handler
     * runs, so code that casts get() to Double finds a number rather than null. Later steps
     * replace entries with put instead of adding to them, except the ICMS_OUTROS additions made
     * after dispatch.
     */
    public static final String ALIQUOTA_ICMS = "aliquotaICMS";
    public static final String ALIQUOTA_ICMS_SIMPLES = "aliquotaICMSSimples";
    public static final String VALOR_ICMS = "valorIcms";
    public static final String VALOR_ICMS_SIMPLES = "valorIcmsSimples";
    public static final String VALOR_ICMS_ST = "valorIcmsSt";
    public static final String ICMS_ISENTO = "icmsIsento";
    public static final String ICMS_SEM_APROV = "icmsSemAprov";
    public static final String INDICE_ALTERACAO_ST = "indiceAlteracaoST";
    public static final String ALIQUOTA_ICMS_ST = "aliquotaSt";
    public static final String DESCONTO_PADRAO_ST = "descontoPadraoST";
    public static final String ICMS_OUTROS = "icmsOutros";
    public static final String ICMS_TRIBUTADO = "icmsTributado";
    public static final String BASE_CALCULO_ICMS = "bcIcms";
    public static final String BASE_CALCULO_ICMS_ST = "bcIcmsST";
    public static final String VALOR_BC_NAO_TRIB_ICMS = "valorNaoTribIcms";
    public static final String VALOR_ICMS_DESONERADO = "valorIcmsDesonerado";
    public static final String BC_ICMS_UF_DEST = "valorBcIcmsUfDest";
    public static final String VR_ICMS_UF_DEST = "valorIcmsPartilhaDest";
    public static final String VR_ICMS_UF_REM = "valorIcmsPartilhaRem";
    public static final String ALIQ_INTERNA_UF_DEST = "aliquotaInternaUFDest";
    public static final String ALIQ_INTERESTADUAL = "aliquotaInterestadual";
    public static final String PERC_PARTILHA_ICMS = "percPartilhaIcms";
    public static final String ALIQ_FUNDO_POBREZA = "aliquotaFundoPobreza";
    public static final String VALOR_FUNDO_POBREZA = "valorFundoPobreza";
    public static final String BASE_CALCULO_FCP = "valorBCFCP";
    public static final String VALOR_FCP = "valorFCP";
    public static final String ALIQUOTA_FCP = "aliquotaFCP";
    public static final String BASE_CALCULO_FCP_ST = "valorBCFCPSt";
    public static final String VALOR_FCP_ST = "valorFCPSt";
    public static final String ALIQUOTA_FCP_ST = "aliquotaFCPSt";
    public static final String BASE_CALCULO_FCP_ST_RETIDO = "valorBCFCPStRetido";
    public static final String VALOR_FCP_ST_RETIDO = "valorFCPStRetido";
    public static final String ALIQUOTA_FCP_ST_RETIDO = "aliquotaFCPStRetido";
    public static final String VALOR_ICMS_DIFERIMENTO = "valorIcmsDiferimento";
    public static final String PERC_DIFERIMENTO = "percentualDiferimento";
    /**
     * Flags for the own ICMS base. getBC, calcularICMS20, calcularICMS70 and calcularICMS900
     * include the amount when the flag is null or SIM. valoresIcmsIcmsST adds the amount to
     * ICMS_OUTROS only when the flag is non-null and not SIM, so a null flag treats the amount as
     * taxed.
     */
    private final EnumConstantsMentorSimNao incluirSeguroBC;
    private final EnumConstantsMentorSimNao incluirFreteBC;
    private final EnumConstantsMentorSimNao incluirDespAcessBC;
    private final EnumConstantsMentorSimNao incluirDescontoBC;
    /**
     * Chooses the ST rate source in calcularSt: null or 0 uses the AliquotaSt table for the
     * product category and client UF. Any other value uses the ST item of the modelo fiscal, and
     * only when a billing unit is present.
     */
    private final Short tipoCalcST;
    /**
     * Flags for the ST base, read by getBCST and getBCSTPresumido. Unlike the ICMS-base flags, a
     * null value leaves the amount out, so only SIM adds it. IPI enters the ST base only through
     * incluirIPIBCST, whatever the IPI model says.
     */
    private final EnumConstantsMentorSimNao incluirSeguroBCST;
    private final EnumConstantsMentorSimNao incluirFreteBCST;
    private final EnumConstantsMentorSimNao incluirDespAcessBCST;
    private final EnumConstantsMentorSimNao incluirDescontoBCST;
    private final EnumConstantsMentorSimNao incluirIPIBCST;
    /**
     * Passed only to the ST model lookup in getModeloFiscalItem. The partilha step uses the Short
     * parameter of the same name in valoresIcmsIcmsST, which shadows this field there.
     */
    private final EnumConstContrEstadoIcms contribuinteEstado;
    /**
     * When SIM, the modelo fiscal ST path requires a category and throws E.ERP.0103.008 without
     * one; it is also forwarded to the ST item lookup.
     */
    private final EnumConstantsMentorSimNao usarCategoriaST;
    /**
     * The company's address UF is the origin UF for interstate rates, the partilha and the
     * own-ICMS estimate used by the Simples ST handlers; it is also the company for the UF fiscal
     * data lookup.
     */
    private final Empresa empresa;
    private final CNAE cnae;
    /**
     * Not final because getPercentualPartilhaIcms replaces a null value with the current moment
     * and keeps it for later calls.
     */
    private Date dataEmissao;
    /**
     * calcularFCP and calcularFCPSt compare its code with "4.00" and skip FCP for any other
     * version; a null versaoNFe or code fails there.
     */
    private final VersaoNFe versaoNFe;

    /**
     * Beans are fetched from the application context when each instance is built, so construction
     * needs a started context.
     */
    private ServiceModeloFiscalICMSSTItemImpl serviceModeloFiscalICMSSTItem = ConfApplicationContext.getBean(ServiceModeloFiscalICMSSTItemImpl.class);
    private ServiceUnidadeFederativaOrigDestImpl serviceUnidadeFederativaOrigemDest = ConfApplicationContext.getBean(ServiceUnidadeFederativaOrigDestImpl.class);
    private ServiceAliquotaStImpl serviceAliquotaSt = ConfApplicationContext.getBean(ServiceAliquotaStImpl.class);
    private ServiceDadosFiscaisUFImpl serviceDadosFiscaisUF = ConfApplicationContext.getBean(ServiceDadosFiscaisUFImpl.class);

    /**
     * Supplies the regime code checked in putValoresSTModeloFiscalST and the option set read after
     * dispatch for embedding IPI in ICMS_OUTROS.
     */
    private final OpcoesImpostosEmp opcoesImpostos;

    /**
     * Stores the arguments without checks. The parameter order differs from the field order:
     * contribuinteEstado comes between cnae and the ST-base flags. Callers passing positionally
     * must follow the signature, not the field list.
     */
    public CalculoICMSSaiUtilities(
            EnumConstantsMentorSimNao incluirSeguroBC,
            EnumConstantsMentorSimNao incluirFreteBC,
            EnumConstantsMentorSimNao incluirDespAcessBC,
            EnumConstantsMentorSimNao incluirDescontoBC,
            Short tipoCalcST, Empresa empresa, CNAE cnae,
            EnumConstContrEstadoIcms contribuinteEstado, EnumConstantsMentorSimNao incluirSeguroBCST,
            EnumConstantsMentorSimNao incluirFreteBCST,
            EnumConstantsMentorSimNao incluirDespAcessBCST,
            EnumConstantsMentorSimNao incluirDescontoBCST,
            EnumConstantsMentorSimNao incluirIPIBCST,
            EnumConstantsMentorSimNao usarCategoriaST,
            Date dataEmissao, VersaoNFe versaoNFe,
            OpcoesImpostosEmp opcoesImpostos) {
        this.incluirSeguroBC = incluirSeguroBC;
        this.incluirFreteBC = incluirFreteBC;
        this.incluirDespAcessBC = incluirDespAcessBC;
        this.incluirDescontoBC = incluirDescontoBC;
        this.tipoCalcST = tipoCalcST;
        this.contribuinteEstado = contribuinteEstado;
        this.empresa = empresa;
        this.opcoesImpostos = opcoesImpostos;
        this.cnae = cnae;
        this.incluirDescontoBCST = incluirDescontoBCST;
        this.incluirDespAcessBCST = incluirDespAcessBCST;
        this.incluirFreteBCST = incluirFreteBCST;
        this.incluirIPIBCST = incluirIPIBCST;
        this.incluirSeguroBCST = incluirSeguroBCST;
        this.usarCategoriaST = usarCategoriaST;
        this.dataEmissao = dataEmissao;
        this.versaoNFe = versaoNFe;
    }

    /**
     * Main entry: returns the filled map for one item. The incidence code must have at least one
     * character, because its first character is dropped before dispatch. The three IPI values are
     * boxed and are summed with unboxing, so none may be null. A code the chain does not list
     * raises E.ERP.0103.005. The two Short arguments consumidorFinal and contribuinteEstado steer
     * only the partilha and the ST item lookup.
     */
    public HashMap valoresIcmsIcmsST(
            ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi,
            double valorImpImportacao, double valorPis, double valorCofins,
            Double valorIpiIndustria, Double valorIpiObservacao,
            Double aliquotaICMS, Double percRedICMS,
            Double indiceCalcBCImportacaoICMS,
            Produto produto, Double quantidadeTotal,
            UnidadeFederativa ufCliente,
            Double aliqICMSSimples,
            double valorFrete, double valorSeguro,
            double valorDespAcess, double valorDesconto,
            double vrProdServ,
            Short consumidorFinal, Short contribuinteEstado, UnidadeFatCliente unidadeFatCliente,
            Short tipoCFOP, Double valorIpiDevolucao) throws ExceptionInvalidData {
        IncidenciaIcms icms = modeloFiscalIcms.getIncidenciaIcms();
        // Total IPI used wherever a base may include IPI. For example, 100 industry, 0 observation
        // and 20 return give 120.
        double valorIPI = valorIpiIndustria + valorIpiObservacao + valorIpiDevolucao;
        // Seeding every key before dispatch lets handlers and later steps read values such as
        // VALOR_ICMS or BASE_CALCULO_ICMS_ST without null checks. ALIQUOTA_ICMS starts at the
        // given rate, and every handler then replaces it.
        HashMap h = new HashMap();
        h.put(ALIQUOTA_ICMS, aliquotaICMS);
        h.put(VALOR_ICMS, 0D);
        h.put(ICMS_ISENTO, 0D);
        h.put(ICMS_SEM_APROV, 0D);
        h.put(INDICE_ALTERACAO_ST, 0D);
        h.put(ALIQUOTA_ICMS_ST, 0D);
        h.put(DESCONTO_PADRAO_ST, 0D);
        h.put(BASE_CALCULO_ICMS_ST, 0D);
        h.put(INDICE_ALTERACAO_ST, 0D);
        h.put(VALOR_ICMS_ST, 0D);
        h.put(ICMS_OUTROS, 0D);
        h.put(ICMS_TRIBUTADO, 0D);
        h.put(VALOR_BC_NAO_TRIB_ICMS, 0D);
        h.put(ALIQUOTA_ICMS_SIMPLES, 0D);
        h.put(VALOR_ICMS_SIMPLES, 0D);
        h.put(VALOR_ICMS_DESONERADO, 0D);
        h.put(BC_ICMS_UF_DEST, 0D);
        h.put(VR_ICMS_UF_DEST, 0D);
        h.put(VR_ICMS_UF_REM, 0D);
        h.put(ALIQ_INTERNA_UF_DEST, 0D);
        h.put(ALIQ_INTERESTADUAL, 0D);
        h.put(PERC_PARTILHA_ICMS, 0D);
        h.put(ALIQ_FUNDO_POBREZA, 0D);
        h.put(VALOR_FUNDO_POBREZA, 0D);
        h.put(ALIQUOTA_FCP, 0D);
        h.put(ALIQUOTA_FCP_ST, 0D);
        h.put(ALIQUOTA_FCP_ST_RETIDO, 0D);
        h.put(VALOR_FCP, 0D);
        h.put(VALOR_FCP_ST, 0D);
        h.put(VALOR_FCP_ST_RETIDO, 0D);
        h.put(BASE_CALCULO_FCP, 0D);
        h.put(BASE_CALCULO_FCP_ST, 0D);
        h.put(BASE_CALCULO_FCP_ST_RETIDO, 0D);
        h.put(PERC_DIFERIMENTO, 0D);
        h.put(VALOR_ICMS_DIFERIMENTO, 0D);
        // A null reduction becomes 0 so that the handlers' percRedICMS > 0 checks and
        // multiplications work on a number.
        percRedICMS = percRedICMS == null ? 0D : percRedICMS;
        String cod = icms.getCodigo();
        // The dispatch and the partilha use the code without its first character: a four-character
        // code such as "0101" becomes "101" and a three-character one such as "020" becomes "20".
        // The ST paths instead parse the full code as an integer.
        cod = cod.substring(1);
        // Null when there is no billing unit. In that case no FCP rate is found here and the later
        // mode-3 check is skipped as well.
        DadosFiscaisUF dadosFiscaisUF = getDAdosFiscaisUF(unidadeFatCliente, empresa);
        ///Tratar FCP
        Double aliquotaFCP = 0.0;
        // FCP mode 1 takes the UF's flat rate. Mode 2 scans the per-NCM list and takes the rate of
        // the first entry whose NCM equals the product's, leaving 0 when none match. Mode 3 is
        // applied only after dispatch, so in mode 3 the handlers see a 0 rate and compute no FCP
        // or FCP-ST; only the partilha gets the UF rate.
        if (dadosFiscaisUF != null
                && dadosFiscaisUF.getCalcularFCP() != null
                && dadosFiscaisUF.getCalcularFCP().equals((short) 1)) {
            aliquotaFCP = dadosFiscaisUF.getAliquotaFCP();
        } else if (dadosFiscaisUF != null
                && dadosFiscaisUF.getCalcularFCP() != null
                && dadosFiscaisUF.getCalcularFCP().equals((short) 2)) {
            for (DadosFiscaisUFNcmFCP d : dadosFiscaisUF.getNcmsFCP()) {
                if (d.getNcm().equals(produto.getNcm())) {
                    aliquotaFCP = d.getAliquotaFCP();
                    break;
                }
            }
        }
        // equalsIgnoreCase on digit strings behaves like equals. The order of the branches does
        // not matter because each code is distinct.
        if (cod.equalsIgnoreCase("00")) {
            calcularICMS00(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, aliquotaFCP, quantidadeTotal);
        } else if (cod.equalsIgnoreCase("10")) {
            calcularICMS10(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal,
                    ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI,
                    consumidorFinal, unidadeFatCliente, aliquotaFCP);
        } else if (cod.equalsIgnoreCase("20")) {
            calcularICMS20(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, aliquotaFCP);
        } else if (cod.equalsIgnoreCase("30")) {
            calcularICMS30(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal,
                    ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI,
                    consumidorFinal, unidadeFatCliente, aliquotaFCP);
        } else if (cod.equalsIgnoreCase("40")) {
            calcularICMS40(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
        } else if (cod.equalsIgnoreCase("41")) {
            calcularICMS41(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
        } else if (cod.equalsIgnoreCase("50")) {
            calcularICMS50(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
        } else if (cod.equalsIgnoreCase("51")) {
            calcularICMS51(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, aliquotaFCP, quantidadeTotal);
        } else if (cod.equalsIgnoreCase("60")) {
            calcularICMS60(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
        } else if (cod.equalsIgnoreCase("61")) {
            calcularICMS61(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
        } else if (cod.equalsIgnoreCase("70")) {
            calcularICMS70(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal,
                    ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI,
                    consumidorFinal, unidadeFatCliente, aliquotaFCP);
        } else if (cod.equalsIgnoreCase("90")) {
            calcularICMS90(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal,
                    ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI,
                    consumidorFinal, unidadeFatCliente, aliquotaFCP);
        } else if (cod.equalsIgnoreCase("101")) {
            // Only codes 101, 201 and 900 receive the Simples rate, and only 101 and 900 use it to
            // write VALOR_ICMS_SIMPLES.
            calcularICMS101(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, aliqICMSSimples,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
        } else if (cod.equalsIgnoreCase("102")) {
            // Code 102 receives the base already computed by getBC instead of the IPI total, so
            // its handler does no base arithmetic of its own.
            calcularICMS102(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ,
                    getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
                            valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal));
        } else if (cod.equalsIgnoreCase("103")) {
            calcularICMS103(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
        } else if (cod.equalsIgnoreCase("201")) {
            calcularICMS201(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal,
                    ufCliente, aliqICMSSimples, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI,
                    consumidorFinal, unidadeFatCliente, aliquotaFCP);
        } else if (cod.equalsIgnoreCase("202")) {
            calcularICMS202(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal,
                    ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI,
                    consumidorFinal, unidadeFatCliente, aliquotaFCP);
        } else if (cod.equalsIgnoreCase("203")) {
            calcularICMS203(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal,
                    ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI,
                    consumidorFinal, unidadeFatCliente, aliquotaFCP);
        } else if (cod.equalsIgnoreCase("300")) {
            calcularICMS300(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
        } else if (cod.equalsIgnoreCase("400")) {
            calcularICMS400(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
        } else if (cod.equalsIgnoreCase("500")) {
            calcularICMS500(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS,
                    valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
        } else if (cod.equalsIgnoreCase("900")) {
            calcularICMS900(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, aliqICMSSimples,
                    quantidadeTotal, ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI,
                    consumidorFinal, unidadeFatCliente, aliquotaFCP);
        } else {
            // Unlisted codes stop the whole calculation; nothing in the map is returned to the
            // caller.
            throw new ExceptionInvalidData("E.ERP.0103.005", new Object[]{cod});  // INCIDENCIA DO ICMS NAO RECONHECIDA.
        }

        /** Busca as opcoes do IPI.*/
        HelperOpcoesImpostosEmp helper = Context.get(HelperOpcoesImpostosEmp.class);
        // The option is read from the company tax options through the helper each time this method
        // runs.
        Short embIPIIcmsOutros = CompOpcoes.getOption(helper.build(opcoesImpostos).getItens(), EnumConstOpImpostosOpEmp.EMBUTIR_VALOR_ICMSST_IPI_ICMS_OUTROS, Short.class);
        // When affirmative, the IPI total is added on top of whatever the handler or the ST step
        // left in ICMS_OUTROS. In ST cases that entry already holds the ST value, so the IPI is
        // added to it.
        if (ToolMethods.isAffirmative(embIPIIcmsOutros)) {
            h.put(ICMS_OUTROS, ((Double) h.get(ICMS_OUTROS)) + valorIPI);
        }

        // Amounts the company excluded from the ICMS base are moved into ICMS_OUTROS so the item's
        // value is still fully classified. With freight 50 and incluirFreteBC NAO, an ICMS_OUTROS
        // of 1000 becomes 1050. A null flag adds nothing here because getBC already counted the
        // amount in the base.
        if (incluirDespAcessBC != null && incluirDespAcessBC != EnumConstantsMentorSimNao.SIM) {
            if (valorDespAcess > 0) {
                Double valorIcmsNaoTrib = ((Double) h.get(ICMS_OUTROS));
                h.put(ICMS_OUTROS, valorIcmsNaoTrib + valorDespAcess);
            }
        }
        if (incluirFreteBC != null && incluirFreteBC != EnumConstantsMentorSimNao.SIM) {
            if (valorFrete > 0) {
                Double valorIcmsNaoTrib = ((Double) h.get(ICMS_OUTROS));
                h.put(ICMS_OUTROS, valorIcmsNaoTrib + valorFrete);
            }
        }
        if (incluirSeguroBC != null && incluirSeguroBC != EnumConstantsMentorSimNao.SIM) {
            if (valorSeguro > 0) {
                Double valorIcmsNaoTrib = ((Double) h.get(ICMS_OUTROS));
                h.put(ICMS_OUTROS, valorIcmsNaoTrib + valorSeguro);
            }
        }

        // Called before the partilha condition is known, so dataEmissao is filled with the current
        // moment even for items without DIFAL.
        Double percentualPartilha = getPercentualPartilhaIcms();
        // Mode 3 sets the rate only now, after the handlers have run, so it reaches the partilha
        // fund-poverty values but not FCP or FCP-ST.
        if (dadosFiscaisUF != null
                && dadosFiscaisUF.getCalcularFCP() != null
                && dadosFiscaisUF.getCalcularFCP().equals((short) 3)) {
            aliquotaFCP = dadosFiscaisUF.getAliquotaFCP();
        }
        // Origin UF is the company address UF. contribuinteEstado here is the Short parameter, not
        // the enum field. The stripped incidence code picks the Simples branch inside the
        // partilha.
        calcularIcmsPartilha(produto,
                empresa.getPessoa().getEndereco().getCidade().getUf(), ufCliente, percentualPartilha,
                consumidorFinal, h, contribuinteEstado, aliquotaICMS, cod, aliquotaFCP,
                EnumConstModFiscalDifal.get(modeloFiscalIcms.getTipoCalculoDifal()), modeloFiscalIcms.getEntradaSaida(),
                EnumConstTipoBaseCalculoDifal.get(modeloFiscalIcms.getTipoBaseCalculoDifal()));

        // Runs last, so when the SUFRAMA conditions hold its VALOR_ICMS_DESONERADO replaces any
        // value a reduction handler wrote earlier.
        calcularIcmsDesoneradoSuframa(modeloFiscalIcms, modeloFiscalIpi, unidadeFatCliente, vrProdServ, h,
                produto.getNaoAplicaSuframa(), valorFrete, valorSeguro, valorDespAcess, valorDesconto, valorIPI, tipoCFOP,
                produto, quantidadeTotal);

        return h;
    }

    /**
     * Full taxation: the whole getBC base is taxed. For example, a base of 1000 at 18% gives
     * VALOR_ICMS 180.00, and ICMS_TRIBUTADO and BASE_CALCULO_ICMS both hold 1000. FCP is added
     * last and only when that ICMS is positive.
     */
    private void calcularICMS00(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi,
            Short tipoCFOP, Produto produto, HashMap h,
            Double aliquotaICMS, Double percRedICMS,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, double aliquotaFCP, double quantidadeTotal) {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        double vlrIcms = ToolFormatter.arrredondarNumero((baseCalculo * (aliquotaICMS / 100D)), 2);
        h.put(ICMS_TRIBUTADO, baseCalculo);
        h.put(VALOR_ICMS, vlrIcms);
        h.put(ALIQUOTA_ICMS, aliquotaICMS);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        calcularFCP(aliquotaFCP, vlrIcms, baseCalculo, h, modeloFiscalIcms.getNaoCalcularFCP());
    }

    /**
     * Same own-ICMS figures as code 00, followed by the DIFAL/ST step. The step receives the
     * computed ICMS, which the ST value is reduced by, and a base with the discount added back.
     */
    private void calcularICMS10(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS,
            Double quantidadeTotal, UnidadeFederativa ufCliente,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, Short consumidorFinal, UnidadeFatCliente unidadeFatCliente,
            double aliquotaFCP) throws ExceptionInvalidData {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        double vlrIcms = ToolFormatter.arrredondarNumero((baseCalculo * (aliquotaICMS / 100D)), 2);
        h.put(ICMS_TRIBUTADO, baseCalculo);
        h.put(VALOR_ICMS, vlrIcms);
        h.put(ALIQUOTA_ICMS, aliquotaICMS);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        calcularFCP(aliquotaFCP, vlrIcms, baseCalculo, h, modeloFiscalIcms.getNaoCalcularFCP());
        calcularIcmsDifalST(baseCalculo + valorDesconto, vlrIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente, h,
                valorFrete, valorSeguro,
                valorDespAcess, valorDesconto, vrProdServ,
                valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);
    }

    /**
     * Reduced base. The product value plus IPI (when the IPI model marks it) minus the discount
     * (per flag) is reduced. Expenses, freight and insurance (per flags) stay outside the
     * reduction unless getIncluiDespAcessCalcRed is 1. Unlike getBC, no import index or pauta
     * applies. ALIQUOTA_ICMS, VALOR_ICMS and BASE_CALCULO_ICMS are always written, and FCP uses
     * the taxed part as its base.
     */
    private void calcularICMS20(
            ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi,
            Short tipoCFOP,
            Produto produto,
            HashMap h,
            Double aliquotaICMS,
            Double percRedICMS,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto,
            double vrProdServ,
            double valorIPI,
            double aliquotaFCP) {
        double baseCalculo = vrProdServ;
        if (modeloFiscalIpi.getIpiCompoeBcIcms() != null) {
            if (modeloFiscalIpi.getIpiCompoeBcIcms().shortValue() == 1) {
                baseCalculo = baseCalculo + valorIPI;
            }
        }
        if (incluirDescontoBC == null || incluirDescontoBC == EnumConstantsMentorSimNao.SIM) {
            baseCalculo = baseCalculo - valorDesconto;
        }
        //despesas acessorias, frete e seguro ficam fora da reducao, salvo se o modelo as incluir
        double bcAcess = 0.0;
        if (incluirDespAcessBC == null
                || incluirDespAcessBC == EnumConstantsMentorSimNao.SIM) {
            bcAcess += valorDespAcess;
        }
        if (incluirFreteBC == null
                || incluirFreteBC == EnumConstantsMentorSimNao.SIM) {
            bcAcess += valorFrete;
        }
        if (incluirSeguroBC == null
                || incluirSeguroBC == EnumConstantsMentorSimNao.SIM) {
            bcAcess += valorSeguro;
        }
        // Moving bcAcess into the reduced base and zeroing it keeps it from being counted twice in
        // the sums below.
        if (ToolMethods.isEquals(modeloFiscalIcms.getIncluiDespAcessCalcRed(), Short.valueOf((short) 1))) {
            baseCalculo += bcAcess;
            bcAcess = 0D;
        }
        double vrReduz = ToolFormatter.arrredondarNumero((baseCalculo * (percRedICMS / 100D)), 2);
        h.put(ICMS_TRIBUTADO, ToolFormatter.arrredondarNumero(
        (baseCalculo + bcAcess) - vrReduz,
        2));
        h.put(ICMS_ISENTO, ToolFormatter.arrredondarNumero(
        vrReduz,
        2));

        //Verificar o calculo com desoneracao de ICMS
        //Parametro icmsDispensado/substituicao
        if (modeloFiscalIcms.getIcmsDispensadoDesconto() != null) {
            // Modes 1 and 2 both report the ICMS that the reduction waives. With vrReduz 200 at
            // 18%, the desonerated value is 36.00. Mode 1 also lowers ICMS_ISENTO to 164.00, while
            // mode 2 keeps it at 200.
            if (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2)) {
                Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero(
                (vrReduz * (aliquotaICMS / 100d)), 2);
                h.put(VALOR_ICMS_DESONERADO, (valorIcmsDesonerado));
                if (ToolMethods.isEquals(modeloFiscalIcms.getIcmsDispensadoDesconto(), Short.valueOf((short) 1))) {
                    Double valorIcmsIsento = ToolFormatter.arrredondarNumero(
                    (vrReduz - valorIcmsDesonerado),
                    2);
                    h.put(ICMS_ISENTO, (valorIcmsIsento));
                }
            }
            //fim parametro icmsDispensadoDesconto
        }
        // The reduced part and the accessory part are rounded separately and then summed, so the
        // total can differ by a cent from rounding the combined product.
        Double vlrIcms = ToolFormatter.arrredondarNumero(
        ((baseCalculo - vrReduz) * (aliquotaICMS / 100D)), 2) + ToolFormatter.arrredondarNumero((bcAcess * (aliquotaICMS / 100D)), 2);
        h.put(VALOR_ICMS, vlrIcms);
        h.put(VALOR_BC_NAO_TRIB_ICMS, ToolFormatter.arrredondarNumero(
        vrReduz,
        2));
        h.put(ALIQUOTA_ICMS, aliquotaICMS);
        h.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
        calcularFCP(aliquotaFCP, vlrIcms, (baseCalculo + bcAcess) - vrReduz, h, modeloFiscalIcms.getNaoCalcularFCP());
    }

    /**
     * Exempt with ST: the whole base goes to ICMS_ISENTO and the rate to 0, while VALOR_ICMS keeps
     * its seeded 0. The ST step receives 0 as own ICMS, so the ST value is not reduced by it. The
     * exception is the modelo fiscal path, which recomputes that figure for regimes 1 and 2.
     */
    private void calcularICMS30(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS,
            Double quantidadeTotal, UnidadeFederativa ufCliente,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, Short consumidorFinal, UnidadeFatCliente unidadeFatCliente,
            Double aliquotaFCP) throws ExceptionInvalidData {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        double vlrIcms = ToolFormatter.arrredondarNumero((baseCalculo * (aliquotaICMS / 100D)), 2);
        h.put(ICMS_ISENTO, baseCalculo);
        h.put(ALIQUOTA_ICMS, 0D);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        calcularIcmsDifalST(baseCalculo + valorDesconto, 0D, modeloFiscalIcms, produto, quantidadeTotal, ufCliente, h,
                valorFrete, valorSeguro,
                valorDespAcess, valorDesconto, vrProdServ,
                valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);

    }

    /**
     * Exempt: the base is recorded as ICMS_ISENTO with a 0 rate, and VALOR_ICMS stays at its
     * seeded 0.
     */
    private void calcularICMS40(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, double quantidadeTotal) {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ALIQUOTA_ICMS, 0D);
        h.put(ICMS_ISENTO, baseCalculo);
    }

    /**
     * Same treatment as code 40: base into ICMS_ISENTO, rate 0, no ICMS value.
     */
    private void calcularICMS41(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, double quantidadeTotal) {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ALIQUOTA_ICMS, 0D);
        h.put(ICMS_ISENTO, baseCalculo);
    }

    /**
     * Same shape as 40, but the base is classified as ICMS_OUTROS instead of exempt.
     */
    private void calcularICMS50(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, double quantidadeTotal) {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ALIQUOTA_ICMS, 0D);
        h.put(ICMS_OUTROS, baseCalculo);
    }

    /**
     * Deferral. The percentage comes from the product, or from the fiscal model when
     * getTipoPercDiferimento is 2. A zero percentage behaves like code 50. Otherwise the ICMS is
     * split into a deferred part and an owed part, and the base is split between taxed and other
     * in the same proportion. FCP here is computed directly on the full base, so it skips the NF-e
     * version, naoCalcularFCP and positive-ICMS checks in calcularFCP.
     */
    private void calcularICMS51(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, double aliquotaFCP, double quantidadeTotal) {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        Double percDiferimento = produto.getPercentualDiferimento();
        if (ToolMethods.isEquals(modeloFiscalIcms.getTipoPercDiferimento(), Short.valueOf((short) 2))) {
            percDiferimento = modeloFiscalIcms.getPercentualDiferimento();
        }
        // The comparison unboxes percDiferimento, so the chosen source must hold a value.
        if (percDiferimento == 0.0) {
            h.put(BASE_CALCULO_ICMS, baseCalculo);
            h.put(ALIQUOTA_ICMS, 0D);
            h.put(ICMS_OUTROS, baseCalculo);
        } else {
            // Example: base 1000, rate 18%, deferral 33.33%. Total ICMS is 180.00, deferred 59.99
            // and owed 120.01. The taxed share is 66.6722%, so ICMS_TRIBUTADO is 666.72 and
            // ICMS_OUTROS 333.28.
            Double valorIcmsTotal = ToolFormatter.arrredondarNumero(
            (baseCalculo * (aliquotaICMS / 100D)), 2);
            Double valorIcms = ToolFormatter.arrredondarNumero(
            (baseCalculo * (aliquotaICMS / 100D)), 2);
            Double valorDiferimento = ToolFormatter.arrredondarNumero(
            (valorIcms * (percDiferimento / 100D)), 2);
            valorIcms = valorIcms - valorDiferimento;
            // The share is rounded to four places before it is applied to the base, so the taxed
            // and other bases add back exactly to the base after their own two-place rounding.
            Double percBaseCalculoTrib = ToolFormatter.arrredondarNumero(
            (valorIcms * 100D) / valorIcmsTotal, 4);

            Double baseCalculoTrib = ToolFormatter.arrredondarNumero(
            baseCalculo * (percBaseCalculoTrib / 100D), 2);
            Double baseCalculoOutros = ToolFormatter.arrredondarNumero(
            baseCalculo - baseCalculoTrib, 2);

            h.put(BASE_CALCULO_ICMS, baseCalculo);
            h.put(ICMS_TRIBUTADO, baseCalculoTrib);
            h.put(ICMS_OUTROS, baseCalculoOutros);

            h.put(ALIQUOTA_ICMS, aliquotaICMS);
            h.put(VALOR_ICMS, valorIcms);

            h.put(PERC_DIFERIMENTO, percDiferimento);
            h.put(VALOR_ICMS_DIFERIMENTO, valorDiferimento);

            if (aliquotaFCP > 0.0) {
                h.put(VALOR_FCP, ToolFormatter.arrredondarNumero(baseCalculo * ((aliquotaFCP) / 100D), 2));
                h.put(ALIQUOTA_FCP, aliquotaFCP);
                h.put(BASE_CALCULO_FCP, baseCalculo);
            }
        }
    }

    /**
     * ICMS already charged earlier in the chain: base into ICMS_OUTROS, rate 0, no ICMS value.
     */
    private void calcularICMS60(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, double quantidadeTotal) {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ALIQUOTA_ICMS, 0D);
        h.put(ICMS_OUTROS, baseCalculo);
    }

    /**
     * Reduced base with ST. It builds the same base-and-accessory split as code 20, but without
     * adding IPI. When the model's rate type is "sem incidência", no ICMS is computed: the rate
     * becomes 0 while ICMS_TRIBUTADO and ICMS_ISENTO are still filled. The ST step receives the
     * plain product value as its base.
     */
    private void calcularICMS70(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS,
            Double quantidadeTotal, UnidadeFederativa ufCliente,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, Short consumidorFinal, UnidadeFatCliente unidadeFatCliente,
            double aliquotaFCP) throws ExceptionInvalidData {
        double baseCalculo = vrProdServ;
        //Leva em conta o desconto
        if (incluirDescontoBC == null
                || incluirDescontoBC == EnumConstantsMentorSimNao.SIM) {
            baseCalculo = baseCalculo - valorDesconto;
        }
        double bcAcess = 0.0;
        if (incluirDespAcessBC == null
                || incluirDespAcessBC == EnumConstantsMentorSimNao.SIM) {
            bcAcess += valorDespAcess;
        }
        if (incluirFreteBC == null
                || incluirFreteBC == EnumConstantsMentorSimNao.SIM) {
            bcAcess += valorFrete;
        }
        if (incluirSeguroBC == null
                || incluirSeguroBC == EnumConstantsMentorSimNao.SIM) {
            bcAcess += valorSeguro;
        }
        if (ToolMethods.isEquals(modeloFiscalIcms.getIncluiDespAcessCalcRed(), Short.valueOf((short) 1))) {
            baseCalculo += bcAcess;
            bcAcess = 0D;
        }
        // The reduction applies only to baseCalculo. bcAcess is taxed at the full rate unless
        // getIncluiDespAcessCalcRed folded it in above.
        double vrReduz = ToolFormatter.arrredondarNumero((baseCalculo * (percRedICMS / 100D)), 2);
        double vlrIcms = 0D;
        h.put(ICMS_TRIBUTADO, ToolFormatter.arrredondarNumero((baseCalculo + bcAcess) - vrReduz, 2));
        h.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
        h.put(ICMS_ISENTO, ToolFormatter.arrredondarNumero(vrReduz, 2));
        // Desoneration handling matches code 20: modes 1 and 2 set VALOR_ICMS_DESONERADO, and mode
        // 1 lowers ICMS_ISENTO by it.
        if (modeloFiscalIcms.getTipoAliquotaIcms().shortValue() != EnumConstTipoAliquotaIcms.ALIQ_ICMS_SEM_INCIDENCIA.value) {
            //Possui vlr baseCalculo
            vlrIcms = ToolFormatter.arrredondarNumero(
            ((baseCalculo - vrReduz) * (aliquotaICMS / 100D)), 2)
                    + ToolFormatter.arrredondarNumero((bcAcess * (aliquotaICMS / 100D)), 2);
            h.put(VALOR_ICMS, vlrIcms);
            h.put(VALOR_BC_NAO_TRIB_ICMS, ToolFormatter.arrredondarNumero(vrReduz, 2));

            //Verificar o calculo com desoneracao de ICMS
            //Parametro icmsDispensado/substituicao
            if (modeloFiscalIcms.getIcmsDispensadoDesconto() != null) {
                if (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2)) {
                    Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero(
                    (vrReduz * (aliquotaICMS / 100d)), 2);
                    h.put(VALOR_ICMS_DESONERADO, (valorIcmsDesonerado));
                    if (ToolMethods.isEquals(modeloFiscalIcms.getIcmsDispensadoDesconto(), Short.valueOf((short) 1))) {
                        Double valorIcmsIsento = ToolFormatter.arrredondarNumero(vrReduz - valorIcmsDesonerado, 2);
                        h.put(ICMS_ISENTO, (valorIcmsIsento));
                    }
                }
                //fim parametro icmsDispensadoDesconto
            }
            h.put(ALIQUOTA_ICMS, aliquotaICMS);
        } else {
            h.put(ALIQUOTA_ICMS, 0D);
        }
        // Called on both branches. With no incidence, vlrIcms stays 0, and calcularFCP then writes
        // nothing because it needs a positive ICMS.
        calcularFCP(aliquotaFCP, vlrIcms, (baseCalculo + bcAcess) - vrReduz, h,
                modeloFiscalIcms.getNaoCalcularFCP());
        calcularIcmsDifalST(vrProdServ, vlrIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente,
                h, valorFrete, valorSeguro,
                valorDespAcess, valorDesconto, vrProdServ,
                valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);
    }

    /**
     * Other: a model with an ICMS rate type is delegated to code 20 when there is a reduction and
     * to code 00 when there is not, both without ST. A "sem incidência" model puts the base into
     * ICMS_OUTROS. The DIFAL/ST step then runs on the base and ICMS read back from the map,
     * whichever branch wrote them.
     */
    private void calcularICMS90(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS,
            Double quantidadeTotal, UnidadeFederativa ufCliente,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, Short consumidorFinal, UnidadeFatCliente unidadeFatCliente,
            double aliquotaFCP) throws ExceptionInvalidData {
        if (modeloFiscalIcms.getTipoAliquotaIcms().shortValue() != EnumConstTipoAliquotaIcms.ALIQ_ICMS_SEM_INCIDENCIA.value) {
            /*
             * Possui aliquota ICMS
             * comp % reducao
             */
            if (percRedICMS > 0) {
                //igual a 20
                calcularICMS20(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP,
                        produto, h,
                        aliquotaICMS,
                        percRedICMS,
                        valorFrete, valorSeguro,
                        valorDespAcess,
                        valorDesconto, vrProdServ, valorIPI, aliquotaFCP);
            } else {
                //igual a 00
                calcularICMS00(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP,
                        produto, h,
                        aliquotaICMS,
                        percRedICMS,
                        valorFrete, valorSeguro,
                        valorDespAcess,
                        valorDesconto, vrProdServ, valorIPI, aliquotaFCP, quantidadeTotal);
            }
        } else {
            /**
             * Outros
             */
            double baseCalculo = getBC(vrProdServ, valorDesconto,
                    valorDespAcess,
                    valorFrete,
                    valorSeguro,
                    valorIPI,
                    modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
            // Used only to report a desonerated amount. It is not rounded here; rounding happens
            // when it is stored below.
            double vlrIcms = baseCalculo * (aliquotaICMS / 100d);
            h.put(BASE_CALCULO_ICMS, baseCalculo);
            //e outro valor
            h.put(ICMS_OUTROS, baseCalculo);
            //Parametro icmsDispensado/substituicao
            if (modeloFiscalIcms.getIcmsDispensadoDesconto() != null
                    && modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1)
                    && modeloFiscalIcms.getMotivoDesoneracaoIcms() != null) {
                // Example: base 1000 at 12% gives VALOR_ICMS_DESONERADO 120.00 and ICMS_OUTROS
                // 880.00, and the rate is kept. Without mode 1 or a desoneration reason, the rate
                // becomes 0.
                Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero(
                (vlrIcms), 2);
                Double valorIcmsOutros = ToolFormatter.arrredondarNumero(
                baseCalculo - valorIcmsDesonerado, 2);

                h.put(VALOR_ICMS_DESONERADO, (valorIcmsDesonerado));
                h.put(ICMS_OUTROS, valorIcmsOutros);

                h.put(ALIQUOTA_ICMS, aliquotaICMS);
            } else {
                h.put(ALIQUOTA_ICMS, 0D);
            }
        }
        // Reading back from the map picks up what the delegated handler wrote. After code 20 this
        // is the base including accessories, for example 1100 and 162.00.
        Double baseCalculo = (Double) h.get(BASE_CALCULO_ICMS);
        Double vlrIcms = (Double) h.get(VALOR_ICMS);
        calcularIcmsDifalST(baseCalculo, vlrIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente,
                h, valorFrete, valorSeguro,
                valorDespAcess, valorDesconto, vrProdServ,
                valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);
    }

    /**
     * Routes to the ST calculation chosen by the model's ICMS-ST taxation type. A null or "not
     * applicable" type returns before FCP-ST, leaving the ST keys as they were. The two DIFAL
     * variants work only from values already in the map. The two category types go through
     * calcularSt with the item amounts.
     */
    private void calcularIcmsDifalST(
            Double baseCalculo,
            Double valorIcms,
            ModeloFiscalIcms modeloFiscalIcms,
            Produto produto,
            Double quantidadeTotal, UnidadeFederativa ufCliente,
            HashMap h,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI,
            Short consumidorFinal, Double percRedBCICMSSt, UnidadeFatCliente unidadeFatCliente,
            Double aliquotaFCP) throws ExceptionInvalidData {
        // The first two parameters are used only when passed on to calcularSt. The DIFAL variants
        // read BASE_CALCULO_ICMS, ALIQUOTA_ICMS and VALOR_ICMS from the map instead.
        EnumConstModFiscalDifalST tp = EnumConstModFiscalDifalST.get(modeloFiscalIcms.getTipoTributacaoIcmsSt());
        if (tp == null || ToolMethods.isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_NAO_INC_ICMSST)) {
            //Nao incide ICMSST
            return;
        } else if (ToolMethods.isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_DIFAL_BASE_DUPLA)) {
            calcDifalSTBaseDupla(h, produto, ufCliente);
        } else if (ToolMethods.isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_DIFAL_BASE_SIMPLES)) {
            calcDifalSTBaseSimples(h, produto, ufCliente);
        } else if (ToolMethods.isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_CAT_INFORMADA)
                || ToolMethods.isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_CAT_PRODUTO)) {
            calcularSt(tp, baseCalculo, valorIcms, modeloFiscalIcms,
                    produto, quantidadeTotal,
                    ufCliente, h, valorFrete, valorSeguro,
                    valorDespAcess,
                    valorDesconto, vrProdServ,
                    valorIPI, consumidorFinal, percRedBCICMSSt, unidadeFatCliente, aliquotaFCP);

        }
        // FCP-ST uses whatever ST base the chosen branch stored. If nothing was stored, the seeded
        // 0 makes calcularFCPSt write nothing.
        Double bcST = (Double) h.get(BASE_CALCULO_ICMS_ST);
        calcularFCPSt(aliquotaFCP, bcST, h, modeloFiscalIcms.getNaoCalcularFCP());
    }

    /**
     * Category-based ST. It builds the ST base (the presumed variant when the model asks for
     * presumed ICMS and a billing unit exists), checks the modality requirement, then applies
     * rates from either the AliquotaSt table or the modelo fiscal ST item, depending on
     * tipoCalcST. The passed baseCalculo takes no part; the ST base is rebuilt from the item
     * amounts.
     */
    private void calcularSt(
            EnumConstModFiscalDifalST tp,
            Double baseCalculo, Double valorIcms,
            ModeloFiscalIcms modeloFiscalIcms,
            Produto produto,
            Double quantidadeTotal,
            UnidadeFederativa ufCliente, HashMap h, double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI,
            Short consumidorFinal, Double percRedBCICMSSt,
            UnidadeFatCliente unidadeFatCliente,
            Double aliquotaFCP) throws ExceptionInvalidData {

        double bcIcmsst = 0.0;

        if ((modeloFiscalIcms.getCalcularIcmsPresumidoST() != null) && !modeloFiscalIcms.getCalcularIcmsPresumidoST().equals((short) 0) && (unidadeFatCliente != null)) {
            bcIcmsst = getBCSTPresumido(vrProdServ, valorDesconto,
                    valorDespAcess, valorFrete, valorSeguro,
                    valorIPI, percRedBCICMSSt, unidadeFatCliente);
        } else {
            bcIcmsst = getBCST(vrProdServ, valorDesconto,
                    valorDespAcess, valorFrete, valorSeguro,
                    valorIPI, percRedBCICMSSt);
        }

        // Modality code "0" needs a positive ST table value on the product, otherwise
        // E.ERP.0103.006 is raised before any rate lookup.
        if (modeloFiscalIcms.getModalidadeIcmsSt() != null && modeloFiscalIcms.getModalidadeIcmsSt().getCodigo().equalsIgnoreCase("0") && produto.getValorTabICMSST() <= 0D) {
            throw new ExceptionInvalidData("E.ERP.0103.006", new Object[]{modeloFiscalIcms});
        }
        if ((tipoCalcST == null) || (tipoCalcST == 0)) {
            //aliquota st
            putValoresSTAliquotaST(tp, h, produto, ufCliente, bcIcmsst, valorIcms, modeloFiscalIcms, vrProdServ, unidadeFatCliente);

        } else {
            // Without a billing unit, the modelo fiscal path writes nothing, and the ST keys keep
            // their earlier values.
            if (unidadeFatCliente != null) {
                //modelo fiscal
                putValoresSTModeloFiscalST(tp, h, produto, ufCliente, bcIcmsst, valorIcms, modeloFiscalIcms, consumidorFinal, unidadeFatCliente.getCategoriaPessoa());
            }
        }
        // The caller repeats this FCP-ST call with the same aliquotaFCP and the same map entry, so
        // the second call stores identical values.
        Double bcST = (Double) h.get(BASE_CALCULO_ICMS_ST);
        calcularFCPSt(aliquotaFCP, bcST, h, modeloFiscalIcms.getNaoCalcularFCP());
    }

    /**
     * Applies the modelo fiscal ST item to an ST base. The category is the product's unless the
     * taxation type is "categoria informada" and the model has one. The lookup keys are NCM,
     * client UF, company, CNAE, incidence, the contribuinteEstado field, the category flag, the
     * category and the final-consumer flag. ICMS_OUTROS is replaced with the ST value.
     */
    private void putValoresSTModeloFiscalST(
            EnumConstModFiscalDifalST tp, HashMap h, Produto produto,
            UnidadeFederativa uf, double bcIcmsst, double valorIcms,
            ModeloFiscalIcms modeloFiscalIcms, Short consumidorFinal, CategoriaPessoa categoriaPessoa) throws ExceptionInvalidData {

        CategoriaSt cat = produto.getCategoriaSutr();
        if (ToolMethods.isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_CAT_INFORMADA)
                && modeloFiscalIcms.getCategoriaST() != null) {
            //categoria definida no modelo fiscal
            cat = modeloFiscalIcms.getCategoriaST();
        }
        //lancar exception quando a empresa esta usando por produto, e a categoria for nulo
        if (usarCategoriaST != null
                && usarCategoriaST == EnumConstantsMentorSimNao.SIM) {
            if (cat == null) {  //nao possui
                throw new ExceptionInvalidData("E.ERP.0103.008", new Object[]{produto});
            }
        }
        ModeloFiscalICMSSTItem mod = getModeloFiscalItem(produto, uf, modeloFiscalIcms.getIncidenciaIcms(), cat, EnumConstantsMentorSimNao.get(consumidorFinal));

        // When no ST item exists, full incidence codes 90, 190, 290 and 900 (for example "090"
        // parses to 90) just return with the ST keys unchanged. Any other code raises
        // E.ERP.0103.009 with the lookup keys.
        if (mod == null) {
            Integer codigo = Integer.parseInt(modeloFiscalIcms.getIncidenciaIcms().getCodigo());
            if ((codigo == 90) || (codigo == 190) || (codigo == 290) || (codigo == 900)) {
                //sem modelo st nestas incidencias nao ha ST a calcular
                return;
            } else {
                //nao encontrado modelo st para determinado produto
                throw new ExceptionInvalidData("E.ERP.0103.009 ", new Object[]{cnae, cat, (produto != null ? produto.getNcm() : null), uf, empresa, modeloFiscalIcms.getIncidenciaIcms(), consumidorFinal});
            }
        }
        h.put(INDICE_ALTERACAO_ST, mod.getIndiceAlteracao());
        h.put(ALIQUOTA_ICMS_ST, mod.getAliquotaIcms());
        h.put(DESCONTO_PADRAO_ST, mod.getDescontoPadrao());
        //Verificar qual regime de tributacao a opcoesimpostoemp
        if (opcoesImpostos.getRegimeTributario().getCodigo() == 1
                || opcoesImpostos.getRegimeTributario().getCodigo() == 2) {
            if (modeloFiscalIcms.getAliquotaIcms() > 0.0) {
                valorIcms = bcIcmsst * modeloFiscalIcms.getAliquotaIcms() / 100D;
            } else {
                valorIcms = bcIcmsst * produto.getAliquotaIcms() / 100D;
            }
        }
        // An index of 0 or less leaves the base as is; a positive index scales it. For example,
        // 1000 with index 1.4 becomes 1400.00.
        if (mod.getIndiceAlteracao() > 0.0) {
            bcIcmsst = ToolFormatter.arrredondarNumero((bcIcmsst * mod.getIndiceAlteracao()), 2);
        }
        Double bcSt = ToolFormatter.arrredondarNumero(bcIcmsst
                - (bcIcmsst * (mod.getDescontoPadrao() / 100D)), 2);
        // Continuing with a 0% default discount, an 18% ST rate and own ICMS 120: 1400 × 18% − 120
        // gives an ST value of 132.
        Double valorSt = (bcSt * ((mod.getAliquotaIcms()) / 100D)) - valorIcms;
        // Presumed mode 1 also subtracts the interstate rate from company UF to client UF, applied
        // to the base after the index.
        if (ToolMethods.isEquals(modeloFiscalIcms.getCalcularIcmsPresumidoST(), Short.valueOf((short) 1))) {
            Double aliquotaIcms = getAliquotaICMS(empresa.getPessoa().getEndereco().getCidade().getUf(), uf);
            valorSt = valorSt - (bcIcmsst * (aliquotaIcms / 100.0));
        }
        // A negative result, for example when own ICMS exceeds the ST charge, is stored as 0.
        if (valorSt < 0.0) {
            valorSt = 0.0;
        }
        h.put(BASE_CALCULO_ICMS_ST, ToolFormatter.arrredondarNumero(bcSt, 2));
        h.put(VALOR_ICMS_ST, ToolFormatter.arrredondarNumero(valorSt, 2));
        h.put(ICMS_OUTROS, ToolFormatter.arrredondarNumero(valorSt, 2));
    }

    /**
     * Applies the AliquotaSt table. The category is the product's, or the model's for "categoria
     * informada" even when the model's is null. A missing category raises E.ERP.0103.007, and a
     * missing table row raises E.ERP.0103.010. Both throws happen before any put. For full
     * incidence codes 90, 190, 290 and 900 they are caught and ignored, leaving the ST keys
     * untouched; other codes rethrow.
     */
    private void putValoresSTAliquotaST(
            EnumConstModFiscalDifalST tp,
            HashMap<String, Object> h, Produto produto,
            UnidadeFederativa ufCliente, Double bcIcmsst,
            Double valorIcms, ModeloFiscalIcms modeloFiscalIcms,
            Double vrProdServ, UnidadeFatCliente unidadeFatCliente) throws ExceptionInvalidData {
        try {
            CategoriaSt cat = produto.getCategoriaSutr();
            if (ToolMethods.isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_CAT_INFORMADA)) {
                cat = modeloFiscalIcms.getCategoriaST();
            }
            if (cat == null) {
                throw new ExceptionInvalidData("E.ERP.0103.007", new Object[]{produto});
            }
            AliquotaSt al = procurarAliquotaSt(cat, ufCliente);
            h.put(INDICE_ALTERACAO_ST, al.getIndiceAlteracao());
            h.put(ALIQUOTA_ICMS_ST, al.getAliquotaIcms());
            h.put(DESCONTO_PADRAO_ST, al.getDescontoPadrao());
            // Unlike the modelo fiscal path, the index always multiplies here. For example, base
            // 1000, index 1.3 and discount 10% give 1300 − 100 = 1200.00. At 18% with own ICMS
            // 120, the ST value is 96.
            Double bcSt = ToolFormatter.arrredondarNumero(
            bcIcmsst * al.getIndiceAlteracao()
            - (bcIcmsst * (al.getDescontoPadrao() / 100D)), 2);
            Double valorSt = (bcSt * ((al.getAliquotaIcms()) / 100D)) - valorIcms;

            // Presumed mode 1 deducts the interstate ICMS on the product value net of the client's
            // SUFRAMA PIS and COFINS percentages. This needs a billing unit with a client, because
            // getBCAbatendoSomentePisCofins dereferences it.
            if (ToolMethods.isEquals(modeloFiscalIcms.getCalcularIcmsPresumidoST(), Short.valueOf((short) 1))) {
                Double aliquotaIcms = getAliquotaICMS(empresa.getPessoa().getEndereco().getCidade().getUf(), ufCliente);
                Double bc = getBCAbatendoSomentePisCofins(vrProdServ, unidadeFatCliente);
                valorSt = valorSt - ToolFormatter.arrredondarNumero(bc * (aliquotaIcms / 100d), 2);
            }

            if (valorSt < 0.0) {
                valorSt = 0.0;
            }
            h.put(BASE_CALCULO_ICMS_ST, ToolFormatter.arrredondarNumero(bcSt, 2));
            h.put(VALOR_ICMS_ST, ToolFormatter.arrredondarNumero(valorSt, 2));
            h.put(ICMS_OUTROS, ToolFormatter.arrredondarNumero(valorSt, 2));

        } catch (ExceptionInvalidData ex) {
            Integer codigo = Integer.parseInt(modeloFiscalIcms.getIncidenciaIcms().getCodigo());
            if ((codigo == 90) || (codigo == 190) || (codigo == 290) || (codigo == 900)) {

            } else {
                throw ex;
            }
        }
    }

    //SERVICE/
    private ModeloFiscalICMSSTItem getModeloFiscalItem(Produto produto, UnidadeFederativa uf, IncidenciaIcms inc, CategoriaSt cat, EnumConstantsMentorSimNao consumidorFinal) {
        return serviceModeloFiscalICMSSTItem.get(produto.getNcm(), uf, empresa, cnae, inc, contribuinteEstado, usarCategoriaST, cat, consumidorFinal);
    }

    /**
     * Simples with credit: the base goes to ICMS_OUTROS, and the credit rate and value are
     * recorded. For example, 1000 at 2.5% gives VALOR_ICMS_SIMPLES 25.0, which is not rounded.
     * aliqICMSSimples is unboxed, so it must be non-null.
     */
    private void calcularICMS101(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap<String, Object> h,
            Double aliquotaICMS, Double percRedICMS,
            Double aliqICMSSimples,
            double valorFrete, double valorSeguro, double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, double quantidadeTotal) {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess,
                valorFrete,
                valorSeguro,
                valorIPI,
                modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ICMS_OUTROS, baseCalculo);
        h.put(ALIQUOTA_ICMS_SIMPLES, aliqICMSSimples);
        h.put(VALOR_ICMS_SIMPLES, baseCalculo * (aliqICMSSimples / 100d));
        h.put(ALIQUOTA_ICMS, 0D);
    }

    /**
     * Simples without credit: the caller's getBC base goes into BASE_CALCULO_ICMS and ICMS_OUTROS,
     * with both ICMS rates and the Simples value set to 0.
     */
    private void calcularICMS102(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS,
            double valorFrete, double valorSeguro, double valorDespAcess,
            double valorDesconto, double vrProdServ, double baseCalculo) {
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ICMS_OUTROS, baseCalculo);
        h.put(ALIQUOTA_ICMS_SIMPLES, 0D);
        h.put(VALOR_ICMS_SIMPLES, 0D);
        h.put(ALIQUOTA_ICMS, 0D);
    }

    /**
     * Same outcome as code 102, but the base is computed here.
     */
    private void calcularICMS103(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h,
            Double aliquotaICMS, Double percRedICMS,
            double valorFrete, double valorSeguro, double valorDespAcess,
            double valorDesconto, double vrProdServ, double valorIPI, double quantidadeTotal) {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess,
                valorFrete,
                valorSeguro,
                valorIPI,
                modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ICMS_OUTROS, baseCalculo);
        h.put(ALIQUOTA_ICMS_SIMPLES, 0D);
        h.put(VALOR_ICMS_SIMPLES, 0D);
        h.put(ALIQUOTA_ICMS, 0D);
    }

    /**
     * Simples with ST. The base goes to ICMS_OUTROS at rate 0. An own-ICMS figure is then
     * estimated only to be deducted from ST: the interstate rate when company and client UFs
     * differ, the product rate otherwise. For example, base 1000 at an interstate 12% passes 120
     * to the ST step. That figure is not stored in VALOR_ICMS.
     */
    private void calcularICMS201(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS,
            Double percRedICMS, Double quantidadeTotal,
            UnidadeFederativa ufCliente, Double aliqICMSSimples,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto,
            double vrProdServ,
            double valorIPI,
            Short consumidorFinal,
            UnidadeFatCliente unidadeFatCliente, Double aliquotaFCP) throws ExceptionInvalidData {
        double baseCalculo = getBC(vrProdServ,
                valorDesconto,
                valorDespAcess,
                valorFrete,
                valorSeguro,
                valorIPI,
                modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ICMS_OUTROS, baseCalculo);
        h.put(ALIQUOTA_ICMS, 0D);
        UnidadeFederativa ufOrigem = empresa.getPessoa().getEndereco().getCidade().getUf();
        UnidadeFederativa ufDestino = ufCliente;
        if (!ufOrigem.equals(ufDestino)) {
            aliquotaICMS = getAliquotaICMS(ufOrigem, ufDestino, produto);
        } else {
            aliquotaICMS = produto.getAliquotaIcms();
        }
        Double valorIcms = baseCalculo * (aliquotaICMS / 100d);
        calcularIcmsDifalST(baseCalculo + valorDesconto, valorIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente,
                h, valorFrete, valorSeguro,
                valorDespAcess, valorDesconto, vrProdServ,
                valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);
    }

    /**
     * Same flow as code 201, except that it also zeroes the Simples rate and value explicitly.
     */
    private void calcularICMS202(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS,
            Double quantidadeTotal, UnidadeFederativa ufCliente,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, Short consumidorFinal, UnidadeFatCliente unidadeFatCliente, Double aliquotaFCP) throws ExceptionInvalidData {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ICMS_OUTROS, baseCalculo);
        h.put(ALIQUOTA_ICMS_SIMPLES, 0D);
        h.put(VALOR_ICMS_SIMPLES, 0D);
        h.put(ALIQUOTA_ICMS, 0D);
        UnidadeFederativa ufOrigem = empresa.getPessoa().getEndereco().getCidade().getUf();
        UnidadeFederativa ufDestino = ufCliente;
        if (!ufOrigem.equals(ufDestino)) {
            aliquotaICMS = getAliquotaICMS(ufOrigem, ufDestino, produto);
        } else {
            aliquotaICMS = produto.getAliquotaIcms();
        }
        Double valorIcms = baseCalculo * (aliquotaICMS / 100d);
        calcularIcmsDifalST(baseCalculo + valorDesconto, valorIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente,
                h, valorFrete, valorSeguro,
                valorDespAcess, valorDesconto, vrProdServ,
                valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);

    }

    /**
     * Same flow as code 202: base in ICMS_OUTROS, Simples values zeroed, own ICMS estimated by UF
     * pair and passed only to the ST step.
     */
    private void calcularICMS203(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h,
            Double aliquotaICMS, Double percRedICMS,
            Double quantidadeTotal, UnidadeFederativa ufCliente,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI,
            Short consumidorFinal, UnidadeFatCliente unidadeFatCliente, Double aliquotaFCP) throws ExceptionInvalidData {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ICMS_OUTROS, baseCalculo);
        h.put(ALIQUOTA_ICMS_SIMPLES, 0D);
        h.put(VALOR_ICMS_SIMPLES, 0D);
        h.put(ALIQUOTA_ICMS, 0D);
        UnidadeFederativa ufOrigem = empresa.getPessoa().getEndereco().getCidade().getUf();
        UnidadeFederativa ufDestino = ufCliente;
        if (!ufOrigem.equals(ufDestino)) {
            aliquotaICMS = getAliquotaICMS(ufOrigem, ufDestino, produto);
        } else {
            aliquotaICMS = produto.getAliquotaIcms();
        }
        Double valorIcms = baseCalculo * (aliquotaICMS / 100d);
        calcularIcmsDifalST(baseCalculo + valorDesconto, valorIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente,
                h, valorFrete, valorSeguro,
                valorDespAcess, valorDesconto, vrProdServ,
                valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);
    }

    /**
     * Base recorded as ICMS_ISENTO with rates and Simples value 0.
     */
    private void calcularICMS300(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h,
            Double aliquotaICMS, Double percRedICMS,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, double quantidadeTotal) {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ICMS_ISENTO, baseCalculo);
        h.put(ALIQUOTA_ICMS_SIMPLES, 0D);
        h.put(VALOR_ICMS_SIMPLES, 0D);
        h.put(ALIQUOTA_ICMS, 0D);
    }

    /**
     * Same outcome as code 300: base in ICMS_ISENTO, all rates 0.
     */
    private void calcularICMS400(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h,
            Double aliquotaICMS, Double percRedICMS,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, double quantidadeTotal) {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ICMS_ISENTO, baseCalculo);
        h.put(ALIQUOTA_ICMS_SIMPLES, 0D);
        h.put(VALOR_ICMS_SIMPLES, 0D);
        h.put(ALIQUOTA_ICMS, 0D);
    }

    /**
     * Like 300 and 400, but the base is classified as ICMS_OUTROS.
     */
    private void calcularICMS500(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h,
            Double aliquotaICMS, Double percRedICMS,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI, double quantidadeTotal) {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ICMS_OUTROS, baseCalculo);
        h.put(ALIQUOTA_ICMS_SIMPLES, 0D);
        h.put(VALOR_ICMS_SIMPLES, 0D);
        h.put(ALIQUOTA_ICMS, 0D);
    }

    /**
     * Simples "others". It first records the getBC base and, when getCalcularIcmsSimples is 1, the
     * Simples credit. It then rebuilds a code-20-style base (without the import index or pauta) to
     * compute any own ICMS, with or without reduction. Finally it runs ST using an own-ICMS
     * estimate by UF pair, like codes 201 to 203.
     */
    private void calcularICMS900(ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS, Double aliqICMSSimples,
            Double quantidadeTotal, UnidadeFederativa ufCliente,
            double valorFrete, double valorSeguro,
            double valorDespAcess,
            double valorDesconto, double vrProdServ,
            double valorIPI,
            Short consumidorFinal, UnidadeFatCliente unidadeFatCliente, Double aliquotaFCP) throws ExceptionInvalidData {
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess,
                valorFrete,
                valorSeguro,
                valorIPI,
                modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ICMS_OUTROS, baseCalculo);

        //Calcular ICMS Simples - Nacional
        if (modeloFiscalIcms.getCalcularIcmsSimples() != null) {
            if (modeloFiscalIcms.getCalcularIcmsSimples().shortValue() == 1) {
                h.put(ALIQUOTA_ICMS_SIMPLES, aliqICMSSimples);
                h.put(VALOR_ICMS_SIMPLES, baseCalculo * (aliqICMSSimples / 100d));

            } else {
                h.put(ALIQUOTA_ICMS_SIMPLES, 0D);
                h.put(VALOR_ICMS_SIMPLES, 0D);

            }
        } else {
            h.put(ALIQUOTA_ICMS_SIMPLES, 0D);
            h.put(VALOR_ICMS_SIMPLES, 0D);
        }
        h.put(ALIQUOTA_ICMS, 0D);

        //se possui aliquota de icms ... verificar o percentual de reducao
        baseCalculo = vrProdServ;
        if (modeloFiscalIpi.getIpiCompoeBcIcms() != null && modeloFiscalIpi.getIpiCompoeBcIcms().shortValue() == 1) {
            baseCalculo = baseCalculo + valorIPI;
        }
        //leva em conta o desconto
        if (incluirDescontoBC == null || incluirDescontoBC == EnumConstantsMentorSimNao.SIM) {
            baseCalculo = baseCalculo - valorDesconto;
        }
        double bcAcess = 0.0;
        if (incluirDespAcessBC == null || incluirDespAcessBC == EnumConstantsMentorSimNao.SIM) {
            bcAcess += valorDespAcess;
        }
        if (incluirFreteBC == null || incluirFreteBC == EnumConstantsMentorSimNao.SIM) {
            bcAcess += valorFrete;
        }
        if (incluirSeguroBC == null || incluirSeguroBC == EnumConstantsMentorSimNao.SIM) {
            bcAcess += valorSeguro;
        }
        if (ToolMethods.isEquals(modeloFiscalIcms.getIncluiDespAcessCalcRed(), Short.valueOf((short) 1))) {
            baseCalculo += bcAcess;
            bcAcess = 0D;
        }
        double vlrIcms = 0D;
        if (modeloFiscalIcms.getTipoAliquotaIcms().shortValue() != EnumConstTipoAliquotaIcms.ALIQ_ICMS_SEM_INCIDENCIA.value) {

            if (percRedICMS > 0) {
                // With a reduction, the values match code 20, for example 162.00 on 1000 plus 100
                // freight at 20% and 18%. Here, though, BASE_CALCULO_ICMS and ICMS_OUTROS hold the
                // unreduced 1100, and no ICMS_TRIBUTADO or ICMS_ISENTO is written.
                double vrReduz = ToolFormatter.arrredondarNumero((baseCalculo * (percRedICMS / 100D)), 2);
                h.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
                h.put(ICMS_OUTROS, baseCalculo + bcAcess);
                if (modeloFiscalIcms.getTipoAliquotaIcms().shortValue() != EnumConstTipoAliquotaIcms.ALIQ_ICMS_SEM_INCIDENCIA.value) {
                    //Possui vlr baseCalculo
                    vlrIcms = ToolFormatter.arrredondarNumero(
                    ((baseCalculo - vrReduz) * (aliquotaICMS / 100D)), 2)
                            + ToolFormatter.arrredondarNumero((bcAcess * (aliquotaICMS / 100D)), 2);
                    h.put(VALOR_ICMS, vlrIcms);
                    h.put(VALOR_BC_NAO_TRIB_ICMS, ToolFormatter.arrredondarNumero(vrReduz, 2));

                    //Verificar o calculo com desoneracao de ICMS
                    //Parametro icmsDispensado/substituicao
                    if (modeloFiscalIcms.getIcmsDispensadoDesconto() != null) {
                        if (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2)) {
                            Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero(
                            (vrReduz * (aliquotaICMS / 100d)), 2);
                            h.put(VALOR_ICMS_DESONERADO, (valorIcmsDesonerado));
                            // In mode 1, the reduction net of the desonerated ICMS goes to
                            // VALOR_BC_NAO_TRIB_ICMS rather than to ICMS_ISENTO as in codes 20 and
                            // 70. With 200 at 18%, that is 164.00.
                            if (ToolMethods.isEquals(modeloFiscalIcms.getIcmsDispensadoDesconto(), Short.valueOf((short) 1))) {
                                Double valorIcmsNaoTrib = ToolFormatter.arrredondarNumero(
                                (vrReduz - valorIcmsDesonerado),
                                2);
                                h.put(VALOR_BC_NAO_TRIB_ICMS, valorIcmsNaoTrib);
                            }
                        }
                        //fim parametro icmsDispensadoDesconto
                    }
                    h.put(ALIQUOTA_ICMS, aliquotaICMS);
                } else {
                    /** nao possui vbc*/
                    h.put(ALIQUOTA_ICMS, 0D);
                }
            } else {
                // Without a reduction, the ICMS on base plus accessories is stored unrounded. For
                // example, 1100 at 18% gives 198.0.
                vlrIcms = (baseCalculo + bcAcess) * (aliquotaICMS / 100d);
                h.put(ICMS_OUTROS, baseCalculo + bcAcess);
                h.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
                h.put(VALOR_ICMS, vlrIcms);
                h.put(ALIQUOTA_ICMS, aliquotaICMS);
            }
        } else {/** ALIQUOTA ICMS Outros*/

            h.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
            h.put(ICMS_OUTROS, baseCalculo + bcAcess);
            h.put(ALIQUOTA_ICMS, 0D);
            h.put(VALOR_ICMS, 0D);
            h.put(percRedICMS, 0D);
        }

        // The ST deduction is re-estimated from the UF pair regardless of the ICMS just stored,
        // and it is rounded to two places, unlike codes 201 to 203.
        UnidadeFederativa ufOrigem = empresa.getPessoa().getEndereco().getCidade().getUf();
        UnidadeFederativa ufDestino = ufCliente;
        if (!ufOrigem.equals(ufDestino)) {
            aliquotaICMS = getAliquotaICMS(ufOrigem, ufDestino, produto);
        } else {
            aliquotaICMS = produto.getAliquotaIcms();
        }

        Double valorIcms = ToolFormatter.arrredondarNumero((baseCalculo + bcAcess) * (aliquotaICMS / 100d), 2);
        calcularIcmsDifalST(baseCalculo + valorDesconto, valorIcms,
                modeloFiscalIcms, produto, quantidadeTotal, ufCliente,
                h, valorFrete, valorSeguro,
                valorDespAcess, valorDesconto, vrProdServ,
                valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);

    }

    /**
     * Rate for own ICMS: 0 with no product, the product's internal rate within one UF, otherwise
     * the interstate table value. ufDestino must be non-null.
     */
    public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto prod) {
        if (prod == null) {
            return 0D;
        }
        if (ufDestino.equals(ufOrigem)) {
            return prod.getAliquotaIcms();
        }
        return getAliquotaICMS(ufOrigem, ufDestino);
    }

    /**
     * Interstate rate from the origin/destination table. A pair with no entry yields 0, so a
     * deduction based on it becomes 0 rather than an error.
     */
    public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) {
        UnidadeFederativaOrigDest found = serviceUnidadeFederativaOrigemDest.get(ufOrigem, ufDestino);
        if (found != null) {
            return found.getAliquotaICMS();
        }
        return 0D;
    }

    /**
     * Table row for the category and client UF. A missing row raises E.ERP.0103.010, whose
     * arguments are the CNAE and UF rather than the category.
     */
    private AliquotaSt procurarAliquotaSt(CategoriaSt cat, UnidadeFederativa ufCliente) throws ExceptionInvalidData {
        AliquotaSt al = serviceAliquotaSt.get(cat, ufCliente);
        if (al == null) {
            throw new ExceptionInvalidData("E.ERP.0103.010 ",
                    new Object[]{cnae, ufCliente});
        }
        return al;
    }

    /**
     * Calcular a base baseCalculo do ICMS.
     */
    private double getBC(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, double valorIPI,
            ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCfop, Produto produto, Double quantidadeTotal) {
        // Starts from the product value, adds IPI when the IPI model marks it with 1 (that flag is
        // unboxed), subtracts the discount, and adds expenses, freight and insurance per the
        // null-or-SIM flags. For example, 1000 + 100 IPI − 50 + 30 freight gives 1080. CFOP type 2
        // then divides by the model's import index (null or ≤ 0 counts as 1): 1080 at 0.8 becomes
        // 1350. Pauta replaces the whole result with table value × quantity, for example 2.5 × 400
        // = 1000.
        double bc = vrProdServ;
        if (modeloFiscalIpi.getIpiCompoeBcIcms() == (short) 1) {
            bc += valorIPI;
        }
        if (incluirDescontoBC == null || incluirDescontoBC == EnumConstantsMentorSimNao.SIM) {
            bc = bc - valorDesconto;
        }
        if (incluirDespAcessBC == null || incluirDespAcessBC == EnumConstantsMentorSimNao.SIM) {
            bc += valorDespAcess;
        }
        if (incluirFreteBC == null || incluirFreteBC == EnumConstantsMentorSimNao.SIM) {
            bc += valorFrete;
        }
        if (incluirSeguroBC == null || incluirSeguroBC == EnumConstantsMentorSimNao.SIM) {
            bc += valorSeguro;
        }

        if (tipoCfop.shortValue() == 2) {
            //importacao
            Double indice = modeloFiscalIcms.getIndiceCalcImportacao();
            if (indice == null || indice <= 0.0d) {
                indice = 1.0D;
            }
            bc = bc / indice;
        }

        if ((modeloFiscalIcms.getModalidadeIcms() != null) && ToolMethods.isEquals(modeloFiscalIcms.getModalidadeIcms().getCodigo(), EnumConstModIcms.PAUTA.getValue())) {
            bc = produto.getValorTabICMS() * quantidadeTotal;
        }
        return bc;
    }

    /**
     * Calcular a base baseCalculo do ST.
     */
    private double getBCST(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, double valorIPI, Double percRedBCST) {
        // Same additions as the ICMS base but under the ST flags, which must be SIM. The reduction
        // is applied last, to the total. For example, 1000 + 100 freight + 50 IPI = 1150, and a
        // 10% reduction leaves 1035, unrounded.
        double bcIcmsst = vrProdServ;
        if (incluirDescontoBCST != null) {
            if (incluirDescontoBCST == EnumConstantsMentorSimNao.SIM) {
                bcIcmsst = bcIcmsst - valorDesconto;
            }
        }
        if (incluirDespAcessBCST != null) {
            if (incluirDespAcessBCST == EnumConstantsMentorSimNao.SIM) {
                bcIcmsst += valorDespAcess;
            }
        }
        if (incluirFreteBCST != null) {
            if (incluirFreteBCST == EnumConstantsMentorSimNao.SIM) {
                bcIcmsst += valorFrete;
            }
        }
        if (incluirSeguroBCST != null) {
            if (incluirSeguroBCST == EnumConstantsMentorSimNao.SIM) {
                bcIcmsst += valorSeguro;
            }
        }
        if (incluirIPIBCST != null) {
            if (incluirIPIBCST == EnumConstantsMentorSimNao.SIM) {
                bcIcmsst += valorIPI;
            }
        }
        //Verifica se existe percentual de reducao
        if (percRedBCST != null) {
            if (percRedBCST > 0.0) {
                bcIcmsst = bcIcmsst - (bcIcmsst * percRedBCST / 100D);
            }
        }
        return bcIcmsst;
    }

    /**
     * Calcular valores da partilha do ICMS e do FCP.
     */
    private void calcularIcmsPartilha(Produto produto,
            UnidadeFederativa ufEmpresa,
            UnidadeFederativa ufCliente,
            Double percentualPartilha,
            Short consumidorFinal,
            HashMap h,
            Short contribuinteEstado,
            Double aliquotaIcms,
            String codigoIncidenciaIcms,
            Double aliquotaFCP,
            EnumConstModFiscalDifal tipoDifal,
            Short entradaSaida,
            EnumConstTipoBaseCalculoDifal enumTipoBCDifal) throws ExceptionInvalidData {
        // Returns at once when the model says not to calculate DIFAL. tipoDifal must be non-null
        // for this check.
        if (ToolMethods.isEquals(Short.valueOf(EnumConstModFiscalDifal.TIPO_DIFAL_NAO_CALCULAR.getValue()), Short.valueOf(tipoDifal.getValue()))) {
            return;
        }

        // Partilha applies only to a final consumer (flag 1) who is not a state contributor, in a
        // different UF from the company, and not "EX". When these conditions fail, nothing below
        // runs, including the FCP resets at the end.
        if (consumidorFinal != null
                && consumidorFinal == (short) 1
                && !ufEmpresa.equals(ufCliente) && !ufCliente.getSigla().equals("EX")
                && contribuinteEstado.equals(EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId())) {
            // The DIFAL base is the taxed part the handler stored, so reductions carry through.
            // Handlers that never write ICMS_TRIBUTADO leave it at the seeded 0.
            Double baseCalculo = (Double) h.get(ICMS_TRIBUTADO);
            Double vrIcms = (Double) h.get(VALOR_ICMS);

            // Own ICMS must be positive to compute DIFAL. The internal destination rate is
            // required and raises E.ERP.0103.011 when neither the product nor its NCM lists one
            // for the client UF.
            if (vrIcms != null && vrIcms > 0.0) {
                Double aliqInternaDest = getAliquotaInternaUFDestinatario(produto, ufCliente);
                Double aliqInterestadual = aliquotaIcms;
                Double diferenca = aliqInternaDest - aliqInterestadual;
                // Only a non-negative gap combined with the "calcular" type produces values.
                // Example: base 1000, internal 18%, interstate 12% gives a 6% gap, so the plain
                // base yields 60.00. The recomposed base is 1000 / 0.82 = 1219.51, and 6% of it
                // gives 73.17. The destination share then uses percentualPartilha.
                if (diferenca >= 0.0
                        && ToolMethods.isEquals(Short.valueOf(EnumConstModFiscalDifal.TIPO_DIFAL_CALCULAR.getValue()), Short.valueOf(tipoDifal.getValue()))) {
                    Double valorIcmsACalcular = 0.0D;
                    Double vrIcmsUFDest = 0.0D;
                    if (ToolMethods.isNotNull(enumTipoBCDifal)
                            && ToolMethods.isEquals(Short.valueOf(enumTipoBCDifal.getValue()), Short.valueOf(EnumConstTipoBaseCalculoDifal.BASE_CALCULO_RECOMPOSTA.getValue()))) {
                        Double bcRecomposta = ToolFormatter.arrredondarNumero(baseCalculo / (1 - (aliqInternaDest / 100.0d)), 2);
                        valorIcmsACalcular = ToolFormatter.arrredondarNumero(bcRecomposta * (diferenca / 100d), 2);
                        vrIcmsUFDest = ToolFormatter.arrredondarNumero((valorIcmsACalcular * percentualPartilha) / 100D, 2);
                    } else {
                        valorIcmsACalcular = ToolFormatter.arrredondarNumero((baseCalculo * diferenca) / 100D, 2);
                        vrIcmsUFDest = ToolFormatter.arrredondarNumero((valorIcmsACalcular * percentualPartilha) / 100D, 2);
                    }

                    // The share goes to VR_ICMS_UF_DEST on an entry (1) and on an exit alike, and
                    // VR_ICMS_UF_REM receives the remainder. With 60.00 and an 80% share, DEST is
                    // 48.00 and REM is 12.00.
                    if (ToolMethods.isEquals(entradaSaida, Short.valueOf((short) 1))) {
                        //Entrada
                        h.put(VR_ICMS_UF_DEST, vrIcmsUFDest);
                        h.put(VR_ICMS_UF_REM, valorIcmsACalcular - vrIcmsUFDest);
                    } else {
                        //Saida
                        h.put(VR_ICMS_UF_DEST, vrIcmsUFDest);
                        h.put(VR_ICMS_UF_REM, valorIcmsACalcular - vrIcmsUFDest);
                    }

                    h.put(BC_ICMS_UF_DEST, baseCalculo);
                    h.put(ALIQ_INTERNA_UF_DEST, aliqInternaDest);
                    h.put(ALIQ_INTERESTADUAL, aliqInterestadual);
                    h.put(PERC_PARTILHA_ICMS, percentualPartilha);

                    // The fund value is stored unrounded. For example, 1000 at 2% gives 20.0.
                    if (aliquotaFCP != null && aliquotaFCP > 0.0d) {
                        h.put(ALIQ_FUNDO_POBREZA, aliquotaFCP);
                        h.put(VALOR_FUNDO_POBREZA, baseCalculo * (aliquotaFCP / 100D));
                    }
                } else {
                    // A negative gap or another DIFAL type keeps only the rates, leaving the DIFAL
                    // values at zero.
                    h.put(ALIQ_INTERESTADUAL, aliqInterestadual);
                    h.put(PERC_PARTILHA_ICMS, percentualPartilha);
                }
            } else {
                // With no own ICMS, Simples codes (stripped, so "101" rather than "0101") record
                // the interstate rate and zero DIFAL values, so the partilha fields are still
                // filled. Any other code records nothing here.
                if (codigoIncidenciaIcms.equals("101")
                        || codigoIncidenciaIcms.equals("102")
                        || codigoIncidenciaIcms.equals("103")
                        || codigoIncidenciaIcms.equals("300")
                        || codigoIncidenciaIcms.equals("400")
                        || codigoIncidenciaIcms.equals("500")) {
                    Double aliqInterestadual = getAliquotaICMS(ufEmpresa, ufCliente);
                    h.put(BC_ICMS_UF_DEST, 0D);
                    h.put(ALIQ_INTERNA_UF_DEST, 0D);
                    h.put(ALIQ_INTERESTADUAL, aliqInterestadual);
                    h.put(PERC_PARTILHA_ICMS, percentualPartilha);
                    h.put(VR_ICMS_UF_DEST, 0D);
                    h.put(VR_ICMS_UF_REM, 0D);
                    if (aliquotaFCP != null && aliquotaFCP > 0.0d) {
                        h.put(ALIQ_FUNDO_POBREZA, aliquotaFCP);
                        h.put(VALOR_FUNDO_POBREZA, baseCalculo * (aliquotaFCP / 100D));
                    }
                }
            }

            // Whenever the partilha conditions hold, FCP, FCP-ST and retained FCP-ST are reset to
            // 0, whichever inner branch ran. For these sales, any fund-poverty amount appears only
            // under the ALIQ/VALOR_FUNDO_POBREZA keys.
            h.put(ALIQUOTA_FCP, 0.0);
            h.put(ALIQUOTA_FCP_ST, 0.0);
            h.put(ALIQUOTA_FCP_ST_RETIDO, 0.0);

            h.put(VALOR_FCP, 0.0);
            h.put(VALOR_FCP_ST, 0.0);
            h.put(VALOR_FCP_ST_RETIDO, 0.0);

            h.put(BASE_CALCULO_FCP, 0.0);
            h.put(BASE_CALCULO_FCP_ST, 0.0);
            h.put(BASE_CALCULO_FCP_ST_RETIDO, 0.0);

        }
    }

    //Pesquisar a aliquota_icms do cliente / ProduroAliquotaUF/NcmAliquotaUF
    private Double getAliquotaInternaUFDestinatario(Produto produto, UnidadeFederativa ufCliente) throws ExceptionInvalidData {
        // Looks in the product's per-UF list first and then the NCM's, and returns the first entry
        // whose UF equals the client's. When neither list has one, it throws instead of returning
        // 0, which stops both the partilha and DIFAL-ST. produto.getNcm() must be non-null when
        // the product list has no match.
        List<ProdutoAliquotaUF> aliquotasUFProd = produto.getAliquotasUF();
        if (aliquotasUFProd != null) {
            for (ProdutoAliquotaUF aliqUF : aliquotasUFProd) {
                if (aliqUF.getUf().equals(ufCliente)) {
                    return aliqUF.getAliquotaIcms();
                }
            }
        }
        List<NcmAliquotaUF> aliquotasUFNcm = produto.getNcm().getAliquotasUF();
        if (aliquotasUFNcm != null) {
            for (NcmAliquotaUF aliqUF : aliquotasUFNcm) {
                if (aliqUF.getUf().equals(ufCliente)) {
                    return aliqUF.getAliquotaIcms();
                }
            }
        }
        //Nao foi encontrada Aliquota Interna do Destinatario para o produto
        throw new ExceptionInvalidData("E.ERP.0103.011 ",
                new Object[]{produto, produto.getNcm()});
    }

    /**
     * Percentual de partilha pelo ano de emissao: antes de 2017 40, em 2017
     * 60, em 2018 80, depois 100.
     */
    private Double getPercentualPartilhaIcms() {
        // The lazily filled date stays in the field, so every later call on this instance uses the
        // same year even if the calculation runs past midnight at year end.
        if (dataEmissao == null) {
            dataEmissao = new Date();
        }
        int ano = ToolDate.yearFromDate(dataEmissao);
        if (ano < 2017) {
            return 40D;
        } else if (ano == 2017) {
            return 60D;
        } else if (ano == 2018) {
            return 80D;
        } else {
            return 100D;
        }
    }

    /**
     * Label for a Short flag: value 1 gives the first label, any other value the second; a null
     * flag cannot be compared.
     */
    private String getSimOrNao(Short consumidorFinal) {
        if (consumidorFinal.equals((short) 1)) {
            return "Sim";
        } else {
            return "N\u00c3\u00a3o";
        }
    }

    private double getBCSTPresumido(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, double valorIPI, Double percRedBCST, UnidadeFatCliente unidadeFatCliente) {
        // With a billing unit, the client's SUFRAMA percentages adjust the product value before
        // the ST flags apply. PIS+COFINS are subtracted, then ICMS, then IPI is added, each step
        // rounded. For example, 1000 with 10%, 10% and 10% gives 900, then 810, then 891. The
        // later additions and the reduction match getBCST.
        double bcIcmsst = vrProdServ;

        if (unidadeFatCliente != null) {
            Double aliqPisSuf = unidadeFatCliente.getCliente().getFaturamento().getPercentualPisSufr();
            Double aliqCofinsSuf = unidadeFatCliente.getCliente().getFaturamento().getPercentualCofinsSufr();
            Double aliqIcmsSuf = unidadeFatCliente.getCliente().getFaturamento().getPercentualIcmsSufr();
            Double aliqIpiSuf = unidadeFatCliente.getCliente().getFaturamento().getPercentualIpiSufr();
            bcIcmsst = ToolFormatter.arrredondarNumero(bcIcmsst - (bcIcmsst * ((aliqPisSuf + aliqCofinsSuf) / 100D)), 2);
            bcIcmsst = ToolFormatter.arrredondarNumero(bcIcmsst - (bcIcmsst * (aliqIcmsSuf / 100D)), 2);
            bcIcmsst = ToolFormatter.arrredondarNumero(bcIcmsst + (bcIcmsst * (aliqIpiSuf / 100D)), 2);
        }
        if (incluirDescontoBCST != null) {
            if (incluirDescontoBCST == EnumConstantsMentorSimNao.SIM) {
                bcIcmsst = bcIcmsst - valorDesconto;
            }
        }
        if (incluirDespAcessBCST != null) {
            if (incluirDespAcessBCST == EnumConstantsMentorSimNao.SIM) {
                bcIcmsst += valorDespAcess;
            }
        }
        if (incluirFreteBCST != null) {
            if (incluirFreteBCST == EnumConstantsMentorSimNao.SIM) {
                bcIcmsst += valorFrete;
            }
        }
        if (incluirSeguroBCST != null) {
            if (incluirSeguroBCST == EnumConstantsMentorSimNao.SIM) {
                bcIcmsst += valorSeguro;
            }
        }
        if (incluirIPIBCST != null) {
            if (incluirIPIBCST == EnumConstantsMentorSimNao.SIM) {
                bcIcmsst += valorIPI;
            }
        }
        //Verifica se existe percentual de reducao
        if (percRedBCST != null) {
            if (percRedBCST > 0.0) {
                bcIcmsst = bcIcmsst - (bcIcmsst * percRedBCST / 100D);
            }
        }
        return bcIcmsst;
    }

    private Double getBCAbatendoSomentePisCofins(Double vrProdServ, UnidadeFatCliente unidadeFatCliente) {
        // Only the client's SUFRAMA PIS and COFINS percentages are removed. For example, 1000 with
        // 9.25% gives 907.50. unidadeFatCliente must be non-null.
        double bcIcmsst = vrProdServ;

        Double aliqPisSuf = unidadeFatCliente.getCliente().getFaturamento().getPercentualPisSufr();
        Double aliqCofinsSuf = unidadeFatCliente.getCliente().getFaturamento().getPercentualCofinsSufr();
        bcIcmsst = ToolFormatter.arrredondarNumero(bcIcmsst - (bcIcmsst * ((aliqPisSuf + aliqCofinsSuf) / 100D)), 2);

        return bcIcmsst;
    }

    private DadosFiscaisUF getDAdosFiscaisUF(UnidadeFatCliente unidadeFatCliente, Empresa empresa) {
        // The UF comes from the billing unit's address, not from the ufCliente argument of
        // valoresIcmsIcmsST.
        if (unidadeFatCliente != null) {
            return serviceDadosFiscaisUF.get(unidadeFatCliente.getPessoa().getEndereco().getCidade().getUf(), empresa);
        }
        return null;
    }

    /**
     * Writes FCP only under layout "4.00" when the model does not disable it, and only when both
     * the rate and the own ICMS are positive. For example, a base of 900 at 2% gives 18.00.
     * Otherwise, the keys keep their previous values.
     */
    private void calcularFCP(double aliquotaFCP, double vlrIcms, double baseCalculo, HashMap h, Short naoCalcularFCP) {
        //Se NFe 4.00
        if (versaoNFe.getCodigo().equals("4.00")) {
            if (naoCalcularFCP == null || naoCalcularFCP.equals((short) 0)) {
                if (aliquotaFCP > 0.0d && vlrIcms > 0.0d) {
                    h.put(VALOR_FCP, ToolFormatter.arrredondarNumero(baseCalculo * (aliquotaFCP / 100D), 2));
                    h.put(ALIQUOTA_FCP, aliquotaFCP);
                    h.put(BASE_CALCULO_FCP, baseCalculo);
                }
            }
        }
    }

    /**
     * When FCP-ST applies (for example, a 1200 ST base at 2% gives 24.00), the own FCP and
     * retained FCP-ST keys are reset to 0, so an item reports FCP either as own or as ST, never
     * both.
     */
    private void calcularFCPSt(Double aliquotaFCP, Double bcST, HashMap h, Short naoCalcularFCP) {
        if (versaoNFe.getCodigo().equals("4.00")) {
            if (naoCalcularFCP == null || naoCalcularFCP.equals((short) 0)) {
                if (bcST != null && bcST > 0.0d && aliquotaFCP > 0.0d) {
                    h.put(VALOR_FCP_ST, ToolFormatter.arrredondarNumero(bcST * (aliquotaFCP / 100D), 2));
                    h.put(ALIQUOTA_FCP_ST, aliquotaFCP);
                    h.put(BASE_CALCULO_FCP_ST, bcST);

                    h.put(VALOR_FCP, 0.0D);
                    h.put(ALIQUOTA_FCP, 0.0D);
                    h.put(BASE_CALCULO_FCP, 0.0D);

                    h.put(VALOR_FCP_ST_RETIDO, 0.0D);
                    h.put(ALIQUOTA_FCP_ST_RETIDO, 0.0D);
                    h.put(BASE_CALCULO_FCP_ST_RETIDO, 0.0D);
                }
            }
        }
    }

    /**
     * DIFAL-ST on a single base: the ICMS base times the gap between the internal destination rate
     * and the rate in the map. For example, 1000 with 18% and 12% gives 60.0, unrounded. Handlers
     * that set ALIQUOTA_ICMS to 0 get the full internal rate as the gap.
     */
    private void calcDifalSTBaseSimples(HashMap values, Produto produto, UnidadeFederativa ufCliente) throws ExceptionInvalidData {
        Double bcIcms = (Double) values.get(BASE_CALCULO_ICMS);
        Double aliqIcms = (Double) values.get(ALIQUOTA_ICMS);
        Double vlrIcms = (Double) values.get(VALOR_ICMS);
        Double aliqInternaDest = getAliquotaInternaUFDestinatario(produto, ufCliente);
        Double bcDifalST = bcIcms; //base st
        //vlr icms difal
        Double vrDifalST = bcIcms * (aliqInternaDest - aliqIcms) / 100D;
        values.put(VALOR_ICMS_ST, vrDifalST);
        values.put(BASE_CALCULO_ICMS_ST, bcDifalST);
    }

    /**
     * DIFAL-ST on a double base. The own ICMS is removed and the base is grossed up by the rate in
     * the map, then the destination ICMS on that base minus the own ICMS is the ST value. For
     * example, base 1100 with ICMS 162 at 18% gives 938 / 0.82 = 1143.90. At 18% internal, that is
     * 205.90 − 162 = 43.90, unrounded.
     */
    private void calcDifalSTBaseDupla(HashMap values, Produto produto, UnidadeFederativa ufCliente) throws ExceptionInvalidData {
        Double bcIcms = (Double) values.get(BASE_CALCULO_ICMS);
        Double aliqIcms = (Double) values.get(ALIQUOTA_ICMS);
        Double vlrIcms = (Double) values.get(VALOR_ICMS);
        Double aliqInternaDest = getAliquotaInternaUFDestinatario(produto, ufCliente);
        Double bcDifalST = (bcIcms - vlrIcms) / (1 - (aliqIcms / 100D)); //base st
        //vlr icms difal
        Double vrDifalST = bcDifalST * aliqInternaDest / 100D - vlrIcms;
        values.put(VALOR_ICMS_ST, vrDifalST);
        values.put(BASE_CALCULO_ICMS_ST, bcDifalST);
    }

    //Calculo do icms desonerado (SUFRAMA)
    private void calcularIcmsDesoneradoSuframa(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, UnidadeFatCliente unidadeFatCliente,
            double vrProdServ, HashMap h, Short naoAplicaSuframaProduto, double valorFrete, double valorSeguro, double valorDespAcess,
            double valorDesconto, double valorIPI, Short tipoCFOP, Produto produto, double quantidadeTotal) {
        // SUFRAMA desoneration needs a billing unit whose client has SUFRAMA enabled (1), a model
        // desoneration reason with code "7", a product not marked to skip it, and a positive
        // client ICMS percentage. For example, a getBC base of 1000 at 7% gives 70.00, which
        // replaces any desonerated value a handler wrote. Otherwise, the map is left untouched.
        Cliente vo = unidadeFatCliente != null ? unidadeFatCliente.getCliente() : null;
        double perc = 0;
        double baseCalculo = getBC(vrProdServ, valorDesconto,
                valorDespAcess, valorFrete, valorSeguro,
                valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
        if (vo != null && vo.getPessoa().getComplemento().getHabilitarSuframa() != null
                && vo.getPessoa().getComplemento().getHabilitarSuframa() == 1
                && modeloFiscalIcms.getMotivoDesoneracaoIcms() != null
                && modeloFiscalIcms.getMotivoDesoneracaoIcms().getCodigo().equals("7")) {

            if ((naoAplicaSuframaProduto == null) || naoAplicaSuframaProduto.equals((short) 0)) {
                if (vo.getFaturamento().getPercentualIcmsSufr() > 0.0) {
                    perc = vo.getFaturamento().getPercentualIcmsSufr();
                    h.put(VALOR_ICMS_DESONERADO,
                            ToolFormatter.arrredondarNumero((perc / 100D) * baseCalculo, 2));
                }
            }
        }
    }

    /**
     * Same classification as code 60, except that the given rate is kept in ALIQUOTA_ICMS while
     * VALOR_ICMS is forced to 0. The boxed parameters receive autoboxed values from the
     * dispatcher.
     */
    private void calcularICMS61(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP,
            Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS,
            Double valorFrete, Double valorSeguro,
            Double valorDespAcess,
            Double valorDesconto, Double vrProdServ,
            Double valorIPI, Double quantidadeTotal) {
        double baseCalculo = getBC(vrProdServ,
                valorDesconto,
                valorDespAcess,
                valorFrete,
                valorSeguro,
                valorIPI,
                modeloFiscalIcms,
                modeloFiscalIpi,
                tipoCFOP,
                produto,
                quantidadeTotal);

        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(ALIQUOTA_ICMS, aliquotaICMS);
        h.put(ICMS_OUTROS, baseCalculo);
        h.put(VALOR_ICMS, 0.0D);
    }

}
