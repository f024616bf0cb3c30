/*
 * Computes the ICMS amounts for one incoming item, and separately its ICMS-ST amount and its
 * rate-difference amount, each returned as a HashMap keyed by the public string constants below.
 * The constructor fixes which of discount, accessory expenses, freight, insurance, IPI and
 * exempted ICMS enter the normal base and the ST base. valoresIcms seeds a result map with zeros
 * and picks one calcularICMSxx routine from the incidence code. That routine writes into the
 * shared map, and a company tax option may then move IPI and ST into ICMS_OUTROS before final
 * rounding. The ST and rate-difference methods build their own maps and share only the flags and
 * the origin/destination service.
 */
package com.fenrevio.basementorservice.components.calculoimpostos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOpEmp;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ModalidadeIcmsSt;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoAliquotaUF;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesimpostos.HelperOpcoesImpostosEmp;
import com.fenrevio.basementorservice.service.impl.unidadefederativaorigdest.ServiceUnidadeFederativaOrigDestImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.HashMap;

/**
 * Instances hold only final flags and one service reference taken at construction, and each public
 * calculation builds and returns a new map.
 */
public class CalculoICMSEntUtilities {

    /**
     * Key under which the ICMS rate is stored. Its text is "aliquotaIPI", so map readers must use
     * this constant rather than a literal spelled like the constant's name.
     */
    public static final String ALIQUOTA_ICMS = "aliquotaIPI";
    public static final String VALOR_ICMS = "valorIcms";
    public static final String ICMS_ISENTO = "icmsIsento";
    public static final String ICMS_SEM_APROV = "icmsSemAprov";
    public static final String INDICE_ALTERACAO_ST = "indiceAlteracaoST";
    public static final String ALIQUOTA_ICMS_ST = "aliquotaSt";
    public static final String DESCONTO_PADRAO_ST = "descontoPadraoST";
    /**
     * Holds the reduced part of the base (vrReduz in the reduction routines), not the whole
     * untaxed amount.
     */
    public static final String VALOR_BC_NAO_TRIB_ICMS = "valorReducaoIcms";
    public static final String ICMS_OUTROS = "icmsOutros";
    public static final String ICMS_TRIBUTADO = "icmsTributado";
    public static final String BASE_CALCULO_ICMS = "bcIcms";
    public static final String BASE_CALCULO_ICMS_ST = "bcIcmsST";
    public static final String VALOR_ICMS_ST = "valorIcmsST";
    /**
     * Written only by calcularDiferencaAliquota, in its own map; valoresIcms neither seeds nor
     * fills this key.
     */
    public static final String VALOR_DIFERENCA_ALIQUOTA = "valorDifAliquota";
    public static final String VALOR_ICMS_DESONERADO = "valorIcmsDesonerado";
    public static final String VALOR_ICMS_DIFERIMENTO = "valorIcmsDiferimento";

    /**
     * Flags for the normal ICMS base. getBC and the reduction routines include an amount when its
     * flag is null or SIM, but getBCDifAliquota includes it only when the flag is non-null and
     * SIM.
     */
    private final EnumConstantsMentorSimNao incluirSeguroBC;
    private final EnumConstantsMentorSimNao incluirFreteBC;
    private final EnumConstantsMentorSimNao incluirDespAcessBC;
    private final EnumConstantsMentorSimNao incluirDescontoBC;
    /**
     * Flags for the ST base, read only by getBCST, which includes an amount only when the flag is
     * non-null and SIM, so a null flag leaves it out.
     */
    private final EnumConstantsMentorSimNao incluirSeguroBCST;
    private final EnumConstantsMentorSimNao incluirFreteBCST;
    private final EnumConstantsMentorSimNao incluirDespAcessBCST;
    private final EnumConstantsMentorSimNao incluirDescontoBCST;
    private final EnumConstantsMentorSimNao incluirIPIBCST;
    /**
     * When null or SIM, getBC, calcularICMS20 and calcReducao subtract the exempted ICMS value
     * from the base; calcularICMS70 and calcularICMS90 never read this flag.
     */
    private final EnumConstantsMentorSimNao incluirIcmsDesonerado;

    /**
     * Gives the origin-to-destination interstate rate used by the two-argument getAliquotaICMS.
     */
    private ServiceUnidadeFederativaOrigDestImpl serviceUnidadeFederativaOrigemDest;

    /**
     * The Spring application context must already be set up, because the service bean is fetched
     * here, once per instance.
     */
    public CalculoICMSEntUtilities(EnumConstantsMentorSimNao incluirSeguroBC, EnumConstantsMentorSimNao incluirFreteBC,
            EnumConstantsMentorSimNao incluirDespAcessBC, EnumConstantsMentorSimNao incluirDescontoBC,
            EnumConstantsMentorSimNao incluirSeguroBCST, EnumConstantsMentorSimNao incluirFreteBCST,
            EnumConstantsMentorSimNao incluirDespAcessBCST, EnumConstantsMentorSimNao incluirDescontoBCST,
            EnumConstantsMentorSimNao incluirIPIBCST, EnumConstantsMentorSimNao incluirIcmsDesonerado) {
        serviceUnidadeFederativaOrigemDest = ConfApplicationContext.getBean(ServiceUnidadeFederativaOrigDestImpl.class);
        this.incluirSeguroBC = incluirSeguroBC;
        this.incluirFreteBC = incluirFreteBC;
        this.incluirDespAcessBC = incluirDespAcessBC;
        this.incluirDescontoBC = incluirDescontoBC;
        this.incluirSeguroBCST = incluirSeguroBCST;
        this.incluirFreteBCST = incluirFreteBCST;
        this.incluirDespAcessBCST = incluirDespAcessBCST;
        this.incluirDescontoBCST = incluirDescontoBCST;
        this.incluirIPIBCST = incluirIPIBCST;
        this.incluirIcmsDesonerado = incluirIcmsDesonerado;
    }

    /**
     * Each routine reads and writes the same map, so later steps here see what the chosen routine
     * stored. vrProdServ may be raised by IPI before routing, and any code the chain does not list
     * throws. Amounts are finally rounded to two decimals with modoArredondamento.
     */
    public HashMap valoresIcms(
            ModeloFiscalIcms modeloFiscalIcms,
            ModeloFiscalIpi modeloFiscalIpi,
            Double valorIpiIndustria,
            Double valorIpiObservacao,
            Double aliquotaICMS,
            Double percRedICMS,
            Produto produto,
            short modoArredondamento,
            double valorFrete,
            double valorSeguro,
            double valorDespAcess,
            double valorDesconto,
            double vrProdServ,
            EmpresaContabilidade empresaContabilidade,
            double vrIcmsDesonerado,
            double vrIcmsSA,
            double quantidadeTotal,
            Double percDiferimento) throws Exception {

        IncidenciaIcms icms = modeloFiscalIcms.getIncidenciaIcms();
        // Every key is seeded with 0.0 so the (Double) casts in the option step and the rounding
        // loop never meet a missing entry; VALOR_DIFERENCA_ALIQUOTA is not seeded because this
        // method never produces it.
        HashMap h = new HashMap();
        h.put(ALIQUOTA_ICMS, 0.0);
        h.put(VALOR_ICMS, 0.0);
        h.put(ICMS_ISENTO, 0.0);
        h.put(ICMS_SEM_APROV, 0.0);
        h.put(INDICE_ALTERACAO_ST, 0.0);
        h.put(ALIQUOTA_ICMS_ST, 0.0);
        h.put(DESCONTO_PADRAO_ST, 0.0);
        h.put(ICMS_OUTROS, 0.0);
        h.put(ICMS_TRIBUTADO, 0.0);
        h.put(BASE_CALCULO_ICMS, 0.0);
        h.put(VALOR_BC_NAO_TRIB_ICMS, 0.0);
        h.put(VALOR_ICMS_DESONERADO, 0.0);
        h.put(VALOR_ICMS_DIFERIMENTO, 0.0);
        h.put(VALOR_ICMS_ST, 0.0);
        h.put(BASE_CALCULO_ICMS_ST, 0.0);

        // The reduction routines unbox percRedICMS in arithmetic, so a null would throw; it is
        // replaced with zero, meaning no reduction.
        percRedICMS = percRedICMS == null ? 0.0 : percRedICMS;

        // When the IPI model says IPI is part of the ICMS base, both IPI values are added to the
        // goods value before any routine runs. For example, 1000.00 + 50.00 + 0.00 gives 1050.00.
        // Both Double arguments are unboxed here, so they must be non-null when this flag is 1.
        if (modeloFiscalIpi.getIpiCompoeBcIcms() == 1) {
            vrProdServ += valorIpiIndustria + valorIpiObservacao;
        }

        // The first character of the incidence code is dropped and only the rest is matched. For
        // example, "020" becomes "20" and is routed to calcularICMS20, while a remainder not
        // listed below ends in the exception.
        String codigo = icms.getCodigo().substring(1);
        if (codigo.equalsIgnoreCase("00")) {
            calcularICMS00(modeloFiscalIcms, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("10")) {
            calcularICMS10(modeloFiscalIcms, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("20")) {
            calcularICMS20(modeloFiscalIcms, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("30")) {
            calcularICMS30(modeloFiscalIcms, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("40")) {
            calcularICMS40(modeloFiscalIcms, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("41")) {
            calcularICMS41(modeloFiscalIcms, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("50")) {
            calcularICMS50(modeloFiscalIcms, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("51")) {
            // Code 51 is the only route that takes percDiferimento, and it gets neither the fiscal
            // model nor the product.
            calcularICMS51(h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado, percDiferimento);
        } else if (codigo.equalsIgnoreCase("60")) {
            // Codes 60 and 61 receive the ICMS value already charged earlier (vrIcmsSA) and store
            // it as given rather than computing it; 61 also needs the total quantity.
            calcularICMS60(modeloFiscalIcms, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado, vrIcmsSA);
        } else if (codigo.equalsIgnoreCase("61")) {
            calcularICMS61(modeloFiscalIcms, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado, vrIcmsSA, quantidadeTotal);
        } else if (codigo.equalsIgnoreCase("70")) {
            calcularICMS70(modeloFiscalIcms, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("90")) {
            calcularICMS90(modeloFiscalIcms, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else {
            // Unknown codes stop the whole calculation, so callers get no partial map.
            throw new Exception("O sistema nÃ£o contempla este tipo de ICMS na entrada.");
        }

        // The company's tax options are read after routing, so the additions below land on top of
        // whatever ICMS_OUTROS the routine left.
        HelperOpcoesImpostosEmp helper = Context.get(HelperOpcoesImpostosEmp.class);
        OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(empresaContabilidade.getEmpresa());
        Short embIPIIcmsOutros = CompOpcoes.getOption(helper.build(opcoesImpostos).getItens(), EnumConstOpImpostosOpEmp.EMBUTIR_VALOR_ICMSST_IPI_ICMS_OUTROS, Short.class);
        // When the option is affirmative, both IPI values are added to ICMS_OUTROS and that sum is
        // rounded to two decimals. The VALOR_ICMS_ST entry currently in this map is then added to
        // it. calcularSt returns its ST value in a separate map.
        if (ToolMethods.isAffirmative(embIPIIcmsOutros)) {
            h.put(CalculoICMSEntUtilities.ICMS_OUTROS, ToolFormatter.arrredondarNumero((Double) h.get(CalculoICMSEntUtilities.ICMS_OUTROS) + valorIpiIndustria + valorIpiObservacao, 2));
            h.put(CalculoICMSEntUtilities.ICMS_OUTROS, ((Double) h.get(CalculoICMSEntUtilities.ICMS_OUTROS) + (Double) h.get(CalculoICMSEntUtilities.VALOR_ICMS_ST)));
        }

        // Rounding comes last so that amounts added by the option step are rounded too.
        // VALOR_ICMS_DESONERADO, VALOR_ICMS_DIFERIMENTO and the ST rate keys are left as the
        // routines stored them.
        h.put(VALOR_ICMS, ToolFormatter.arrredondarNumero((Double) h.get(VALOR_ICMS), 2, modoArredondamento));
        h.put(ALIQUOTA_ICMS, ToolFormatter.arrredondarNumero((Double) h.get(ALIQUOTA_ICMS), 2, modoArredondamento));
        h.put(ICMS_ISENTO, ToolFormatter.arrredondarNumero((Double) h.get(ICMS_ISENTO), 2, modoArredondamento));
        h.put(ICMS_SEM_APROV, ToolFormatter.arrredondarNumero((Double) h.get(ICMS_SEM_APROV), 2, modoArredondamento));
        h.put(BASE_CALCULO_ICMS_ST, ToolFormatter.arrredondarNumero((Double) h.get(BASE_CALCULO_ICMS_ST), 2, modoArredondamento));
        h.put(VALOR_ICMS_ST, ToolFormatter.arrredondarNumero((Double) h.get(VALOR_ICMS_ST), 2, modoArredondamento));
        h.put(ICMS_OUTROS, ToolFormatter.arrredondarNumero((Double) h.get(ICMS_OUTROS), 2, modoArredondamento));
        h.put(ICMS_TRIBUTADO, ToolFormatter.arrredondarNumero((Double) h.get(ICMS_TRIBUTADO), 2, modoArredondamento));
        h.put(BASE_CALCULO_ICMS, ToolFormatter.arrredondarNumero((Double) h.get(BASE_CALCULO_ICMS), 2, modoArredondamento));
        h.put(VALOR_BC_NAO_TRIB_ICMS, ToolFormatter.arrredondarNumero((Double) h.get(VALOR_BC_NAO_TRIB_ICMS), 2, modoArredondamento));
        return h;
    }

    /**
     * Adds every component regardless of the inclusion flags and rounds to two decimals, giving
     * the full item total that ajustarBCOutros compares against. With goods 1000, discount 50,
     * expenses 10, freight 30, insurance 5 and no exempted ICMS, the result is 995.00.
     */
    private double getBCTotal(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, double valorIcmsDesonerado) {
        double bc = vrProdServ;
        bc -= valorDesconto;
        bc += valorDespAcess;
        bc += valorFrete;
        bc += valorSeguro;
        bc -= valorIcmsDesonerado;
        return ToolFormatter.arrredondarNumero(bc, 2);
    }

    // Soma em "outros" a parte do total que ficou fora da base de calculo
    private void ajustarBCOutros(HashMap h, double baseCalculo, double bcTot) {
        Double bcOutros = (Double) h.get(CalculoICMSEntUtilities.ICMS_OUTROS);
        // Only a positive gap is moved into outros. If freight 30 was left out of the base, 30.00
        // is added. If the discount flag kept a 50 discount from being subtracted, the base
        // exceeds the total, the gap is -50, and nothing changes.
        if ((bcTot - baseCalculo) > 0) {
            // A missing entry counts as zero, so the method also works on a map that was not
            // seeded.
            bcOutros = bcOutros == null ? 0.0 : bcOutros;
            h.put(CalculoICMSEntUtilities.ICMS_OUTROS, ToolFormatter.arrredondarNumero((bcTot - baseCalculo), 2) + bcOutros);
        }
    }

    /**
     * Uses the full flag-controlled base with no reduction, so the tax is base times rate. For
     * example, 995.00 at 18% gives 179.10 as VALOR_ICMS or ICMS_SEM_APROV, depending on whether
     * the credit is recovered.
     */
    private void calcularICMS00(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double vrIcmsDesonerado) {
        double baseCalculo = this.getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = this.getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        // Only a stored 1 means the ICMS credit is recovered; null or any other value sends the
        // base to ICMS_OUTROS and the tax to ICMS_SEM_APROV.
        boolean recTributos = (modeloFiscalIcms.getRecuperarTributosIcms() != null) && (modeloFiscalIcms.getRecuperarTributosIcms().shortValue() == 1);
        if (recTributos) {
            h.put(ICMS_TRIBUTADO, baseCalculo);
            h.put(VALOR_ICMS, baseCalculo * (aliquotaICMS / 100.0));
            h.put(ALIQUOTA_ICMS, aliquotaICMS);
        } else {
            h.put(ICMS_OUTROS, baseCalculo);
            h.put(ICMS_SEM_APROV, baseCalculo * (aliquotaICMS / 100.0));
            h.put(ALIQUOTA_ICMS, aliquotaICMS);
        }
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        // This runs after ICMS_OUTROS may have been set to the base, so any amount left out of the
        // base is added on top of it.
        this.ajustarBCOutros(h, baseCalculo, baseCalculoTot);
    }

    /**
     * Fills the same keys in the same way as code 00; the ST part is not produced here but by
     * calcularSt.
     */
    private void calcularICMS10(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double vrIcmsDesonerado) {
        double baseCalculo = this.getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = this.getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        boolean recTributos = (modeloFiscalIcms.getRecuperarTributosIcms() != null) && (modeloFiscalIcms.getRecuperarTributosIcms().shortValue() == 1);
        if (recTributos) {
            h.put(ICMS_TRIBUTADO, baseCalculo);
            h.put(VALOR_ICMS, baseCalculo * (aliquotaICMS / 100.0));
            h.put(ALIQUOTA_ICMS, aliquotaICMS);
        } else {
            h.put(ICMS_OUTROS, baseCalculo);
            h.put(ICMS_SEM_APROV, baseCalculo * (aliquotaICMS / 100.0));
            h.put(ALIQUOTA_ICMS, aliquotaICMS);
        }
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        this.ajustarBCOutros(h, baseCalculo, baseCalculoTot);
    }

    private void calcularICMS20(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap h,
            Double aliquotaICMS,
            Double percRedICMS,
            double valorFrete,
            double valorSeguro,
            double valorDespAcess,
            double valorDesconto,
            double vrProdServ,
            double vrIcmsDesonerado) {
        // The base is split into a goods part (after discount and exempted ICMS) and an accessory
        // part (expenses, freight, insurance), because one option reduces only the goods part.
        double baseCalculo = vrProdServ;
        if ((this.incluirDescontoBC == null) || (this.incluirDescontoBC == EnumConstantsMentorSimNao.SIM)) {
            baseCalculo -= valorDesconto;
        }
        if ((this.incluirIcmsDesonerado == null) || (this.incluirIcmsDesonerado == EnumConstantsMentorSimNao.SIM)) {
            baseCalculo -= vrIcmsDesonerado;
        }
        double bcAcess = 0;
        if ((this.incluirDespAcessBC == null) || (this.incluirDespAcessBC == EnumConstantsMentorSimNao.SIM)) {
            bcAcess += valorDespAcess;
        }
        if ((this.incluirFreteBC == null) || (this.incluirFreteBC == EnumConstantsMentorSimNao.SIM)) {
            bcAcess += valorFrete;
        }
        if ((this.incluirSeguroBC == null) || (this.incluirSeguroBC == EnumConstantsMentorSimNao.SIM)) {
            bcAcess += valorSeguro;
        }
        // With the no-incidence rate type, the whole base goes to ICMS_OUTROS at a zero rate and
        // no reduction or tax is computed.
        if (ToolMethods.isEquals(modeloFiscalIcms.getTipoAliquotaIcms(), EnumConstTipoAliquotaIcms.ALIQ_ICMS_SEM_INCIDENCIA.getValue())) {
            h.put(ICMS_OUTROS, (baseCalculo + bcAcess));
            h.put(ALIQUOTA_ICMS, 0.0);
            h.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
        } else {
            // Model option 1 applies the reduction to goods plus accessories. For example, with
            // goods 1000, accessories 100, a 20% reduction and an 18% rate, the reduction is 220,
            // the taxed base is 880 and the ICMS is 158.40.
            if (ToolMethods.isEquals(modeloFiscalIcms.getIncluiDespAcessCalcRed(), (short) 1)) {
                baseCalculo += bcAcess;
                double vrReduz = (baseCalculo * (percRedICMS / 100.0));
                boolean recTributos = (modeloFiscalIcms.getRecuperarTributosIcms() != null) && (modeloFiscalIcms.getRecuperarTributosIcms().shortValue() == 1);
                if (recTributos) {
                    h.put(ICMS_TRIBUTADO, baseCalculo - vrReduz);
                    h.put(ICMS_ISENTO, vrReduz);
                    h.put(VALOR_ICMS, ((baseCalculo - vrReduz) * (aliquotaICMS / 100.0)));
                    // A dispensed-ICMS setting of 1 or 2 treats the tax on the reduced part as
                    // exempted ICMS and overwrites ICMS_ISENTO with the remainder. For example, a
                    // reduction of 220 at 18% gives 39.60 exempted and 180.40 exempt.
                    if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null) && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2)))) {
                        Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100.0)), 2);
                        Double valorIcmsIsento = ToolFormatter.arrredondarNumero((vrReduz - valorIcmsDesonerado), 2);
                        h.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
                        h.put(ICMS_ISENTO, valorIcmsIsento);
                    }
                    h.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
                    h.put(ALIQUOTA_ICMS, aliquotaICMS);
                } else {
                    h.put(ICMS_OUTROS, baseCalculo - vrReduz);
                    h.put(ICMS_ISENTO, vrReduz);
                    h.put(ICMS_SEM_APROV, ((baseCalculo - vrReduz) * (aliquotaICMS / 100.0)));
                    if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null) && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2)))) {
                        Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100.0)), 2);
                        Double valorIcmsIsento = ToolFormatter.arrredondarNumero((vrReduz - valorIcmsDesonerado), 2);
                        h.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
                        h.put(ICMS_ISENTO, valorIcmsIsento);
                    }
                    h.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
                    h.put(ALIQUOTA_ICMS, aliquotaICMS);
                }
                // In this branch baseCalculo already includes the accessories, so no extra
                // addition is needed.
                h.put(BASE_CALCULO_ICMS, baseCalculo);

            } else {

                // Otherwise only the goods part is reduced and the accessories are taxed in full.
                // With the same numbers, the reduction is 200, the taxed base is 900 and the ICMS
                // is 800 × 18% + 100 × 18% = 162.00.
                double vrReduz = (baseCalculo * (percRedICMS / 100.0));
                boolean recTributos = (modeloFiscalIcms.getRecuperarTributosIcms() != null) && (modeloFiscalIcms.getRecuperarTributosIcms().shortValue() == 1);
                if (recTributos) {
                    h.put(ICMS_TRIBUTADO, baseCalculo + bcAcess - vrReduz);
                    h.put(ICMS_ISENTO, vrReduz);
                    h.put(VALOR_ICMS, ((baseCalculo - vrReduz) * (aliquotaICMS / 100.0)) + (bcAcess * (aliquotaICMS / 100.0)));
                    if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null) && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2)))) {
                        Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100.0)), 2);
                        Double valorIcmsIsento = ToolFormatter.arrredondarNumero((vrReduz - valorIcmsDesonerado), 2);
                        h.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
                        h.put(ICMS_ISENTO, valorIcmsIsento);
                    }
                    h.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
                    h.put(ALIQUOTA_ICMS, aliquotaICMS);
                } else {
                    h.put(ICMS_OUTROS, baseCalculo + bcAcess - vrReduz);
                    h.put(ICMS_ISENTO, vrReduz);
                    h.put(ICMS_SEM_APROV, ((baseCalculo - vrReduz) * (aliquotaICMS / 100.0)) + (bcAcess * (aliquotaICMS / 100.0)));
                    if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null) && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2)))) {
                        Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100.0)), 2);
                        Double valorIcmsIsento = ToolFormatter.arrredondarNumero((vrReduz - valorIcmsDesonerado), 2);
                        h.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
                        h.put(ICMS_ISENTO, valorIcmsIsento);
                    }
                    h.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
                    h.put(ALIQUOTA_ICMS, aliquotaICMS);
                }
                // The stored base is the whole base before reduction; code 20 does not call
                // ajustarBCOutros, so amounts left out by the flags are not moved to outros.
                h.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
            }
        }
    }

    /**
     * Builds the same goods/accessory split and the same two reduction options as calcularICMS20,
     * without the no-incidence branch, and calls ajustarBCOutros only when the credit is
     * recovered.
     */
    private void calcReducao(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double vrIcmsDesonerado) {
        double baseCalculo = vrProdServ;
        if ((this.incluirDescontoBC == null) || (this.incluirDescontoBC == EnumConstantsMentorSimNao.SIM)) {
            baseCalculo -= valorDesconto;
        }
        if ((this.incluirIcmsDesonerado == null) || (this.incluirIcmsDesonerado == EnumConstantsMentorSimNao.SIM)) {
            baseCalculo -= vrIcmsDesonerado;
        }

        double bcAcess = 0;
        if ((this.incluirDespAcessBC == null) || (this.incluirDespAcessBC == EnumConstantsMentorSimNao.SIM)) {
            bcAcess += valorDespAcess;
        }
        if ((this.incluirFreteBC == null) || (this.incluirFreteBC == EnumConstantsMentorSimNao.SIM)) {
            bcAcess += valorFrete;
        }
        if ((this.incluirSeguroBC == null) || (this.incluirSeguroBC == EnumConstantsMentorSimNao.SIM)) {
            bcAcess += valorSeguro;
        }

        // The unflagged total is computed here only so the recovering branches can move any
        // excluded amount into ICMS_OUTROS.
        double baseCalculoTot = this.getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);


        if (ToolMethods.isEquals(modeloFiscalIcms.getIncluiDespAcessCalcRed(), (short) 1)) {
            baseCalculo += bcAcess;
            double vrReduz = (baseCalculo * (percRedICMS / 100.0));
            boolean recTributos = (modeloFiscalIcms.getRecuperarTributosIcms() != null) && (modeloFiscalIcms.getRecuperarTributosIcms().shortValue() == 1);
            if (recTributos) {
                h.put(ICMS_TRIBUTADO, (baseCalculo - vrReduz));
                h.put(ICMS_ISENTO, vrReduz);
                // In this branch VALOR_ICMS is computed from baseCalculo, the base that already
                // includes the accessories, while ICMS_TRIBUTADO holds that base minus vrReduz.
                h.put(VALOR_ICMS, (baseCalculo * (aliquotaICMS / 100.0)));
                if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null) && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2)))) {
                    Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100.0)), 2);
                    Double valorIcmsIsento = ToolFormatter.arrredondarNumero((vrReduz - valorIcmsDesonerado), 2);
                    h.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
                    h.put(ICMS_ISENTO, valorIcmsIsento);
                }
                h.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
                h.put(ALIQUOTA_ICMS, aliquotaICMS);
                this.ajustarBCOutros(h, baseCalculo, baseCalculoTot);
            } else {
                h.put(ICMS_OUTROS, baseCalculo - vrReduz);
                h.put(ICMS_ISENTO, vrReduz);
                h.put(ICMS_SEM_APROV, ((baseCalculo - vrReduz) * (aliquotaICMS / 100.0)));
                if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null) && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2)))) {
                    Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100.0)), 2);
                    Double valorIcmsIsento = ToolFormatter.arrredondarNumero((vrReduz - valorIcmsDesonerado), 2);
                    h.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
                    h.put(ICMS_ISENTO, valorIcmsIsento);
                }
                h.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
                h.put(ALIQUOTA_ICMS, aliquotaICMS);
            }
            h.put(BASE_CALCULO_ICMS, baseCalculo);
        } else {
            // Only the goods part is reduced; accessories are added back untouched in the taxed
            // base and taxed in full at the rate.
            double vrReduz = (baseCalculo * (percRedICMS / 100.0));
            boolean recTributos = (modeloFiscalIcms.getRecuperarTributosIcms() != null) && (modeloFiscalIcms.getRecuperarTributosIcms().shortValue() == 1);
            if (recTributos) {
                h.put(ICMS_TRIBUTADO, (baseCalculo + bcAcess - vrReduz));
                h.put(ICMS_ISENTO, vrReduz);
                h.put(VALOR_ICMS, (((baseCalculo - vrReduz) * (aliquotaICMS / 100.0)) + (bcAcess * (aliquotaICMS / 100.0))));
                if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null) && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2)))) {
                    Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100.0)), 2);
                    Double valorIcmsIsento = ToolFormatter.arrredondarNumero((vrReduz - valorIcmsDesonerado), 2);
                    h.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
                    h.put(ICMS_ISENTO, valorIcmsIsento);
                }
                h.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
                h.put(ALIQUOTA_ICMS, aliquotaICMS);
                this.ajustarBCOutros(h, baseCalculo, baseCalculoTot);
            } else {
                h.put(ICMS_OUTROS, baseCalculo + bcAcess - vrReduz);
                h.put(ICMS_ISENTO, vrReduz);
                h.put(ICMS_SEM_APROV, (((baseCalculo - vrReduz) * (aliquotaICMS / 100.0)) + (bcAcess * (aliquotaICMS / 100.0))));
                if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null) && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2)))) {
                    Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100.0)), 2);
                    Double valorIcmsIsento = ToolFormatter.arrredondarNumero((vrReduz - valorIcmsDesonerado), 2);
                    h.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
                    h.put(ICMS_ISENTO, valorIcmsIsento);
                }
                h.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
                h.put(ALIQUOTA_ICMS, aliquotaICMS);
            }
            h.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
        }

    }

    /**
     * The whole base is recorded as exempt at a zero rate; no tax and no exempted-ICMS value is
     * produced.
     */
    private void calcularICMS30(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double vrIcmsDesonerado) {
        double baseCalculo = this.getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = this.getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        h.put(ICMS_ISENTO, baseCalculo);
        h.put(ALIQUOTA_ICMS, 0.0);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        this.ajustarBCOutros(h, baseCalculo, baseCalculoTot);
    }

    /**
     * Same as code 30, but the exempted-ICMS amount passed in is also recorded unchanged.
     */
    private void calcularICMS40(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double vrIcmsDesonerado) {
        double baseCalculo = this.getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = this.getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        h.put(ICMS_ISENTO, baseCalculo);
        h.put(ALIQUOTA_ICMS, 0.0);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(VALOR_ICMS_DESONERADO, vrIcmsDesonerado);
        this.ajustarBCOutros(h, baseCalculo, baseCalculoTot);
    }

    /**
     * Fills the map exactly as code 40 does.
     */
    private void calcularICMS41(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double vrIcmsDesonerado) {
        double baseCalculo = this.getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = this.getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        h.put(ICMS_ISENTO, baseCalculo);
        h.put(ALIQUOTA_ICMS, 0.0);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(VALOR_ICMS_DESONERADO, vrIcmsDesonerado);
        this.ajustarBCOutros(h, baseCalculo, baseCalculoTot);
    }

    /**
     * The base goes to ICMS_OUTROS instead of ICMS_ISENTO, and the exempted-ICMS amount is
     * recorded unchanged.
     */
    private void calcularICMS50(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double vrIcmsDesonerado) {
        double baseCalculo = this.getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = this.getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        h.put(ICMS_OUTROS, baseCalculo);
        h.put(ALIQUOTA_ICMS, 0.0);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(VALOR_ICMS_DESONERADO, vrIcmsDesonerado);
        this.ajustarBCOutros(h, baseCalculo, baseCalculoTot);
    }

    /**
     * Reduces the base, then splits the reduced base between a taxed share and a deferred share,
     * rounding each step to two decimals. For example, base 1000 with a 10% reduction, 40%
     * deferral and an 18% rate gives 900 adjusted, 540 taxed with 97.20 ICMS, and 360 deferred
     * with 64.80 deferred ICMS. percDiferimento is unboxed, so it must be non-null for this code.
     */
    private void calcularICMS51(HashMap h, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double vrIcmsDesonerado, Double percDiferimento) {
        double baseCalculo = this.getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = this.getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseAjustada = ToolFormatter.arrredondarNumero((baseCalculo * (1 - (percRedICMS / 100))), 2);
        double baseIcmsTributado = ToolFormatter.arrredondarNumero((baseAjustada * (1 - (percDiferimento / 100))), 2);
        double vrIcmsTributado = ToolFormatter.arrredondarNumero((baseIcmsTributado * (aliquotaICMS / 100)), 2);
        double baseIcmsDiferido = ToolFormatter.arrredondarNumero((baseAjustada * (percDiferimento / 100)), 2);
        double vrIcmsDiferimento = ToolFormatter.arrredondarNumero((baseIcmsDiferido * (aliquotaICMS / 100)), 2);
        // ICMS_OUTROS receives the deferred base, while BASE_CALCULO_ICMS keeps the full unreduced
        // base.
        h.put(ICMS_OUTROS, baseIcmsDiferido);
        h.put(ALIQUOTA_ICMS, aliquotaICMS);
        h.put(ICMS_TRIBUTADO, baseIcmsTributado);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        h.put(VALOR_ICMS_DIFERIMENTO, vrIcmsDiferimento);
        h.put(VALOR_ICMS, vrIcmsTributado);
        // ajustarBCOutros then adds any amount left out by the flags on top of the deferred base.
        this.ajustarBCOutros(h, baseCalculo, baseCalculoTot);
    }

    /**
     * The base goes to ICMS_OUTROS at a zero rate. Only a positive rate replaces that zero and
     * records the caller's vrIcmsSA as ICMS_SEM_APROV.
     */
    private void calcularICMS60(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double vrIcmsDesonerado, double vrIcmsSA) {
        double baseCalculo = this.getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = this.getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        h.put(ICMS_OUTROS, baseCalculo);
        h.put(ALIQUOTA_ICMS, 0.0);
        h.put(BASE_CALCULO_ICMS, baseCalculo);
        if (aliquotaICMS > 0) {
            h.put(ALIQUOTA_ICMS, aliquotaICMS);
            h.put(ICMS_SEM_APROV, vrIcmsSA);
        }
        this.ajustarBCOutros(h, baseCalculo, baseCalculoTot);
    }

    /**
     * When the recovery flag is 0, this behaves like code 60. Otherwise ICMS_OUTROS gets the goods
     * value, which may already include IPI, and VALOR_ICMS is the model's rate value times
     * quantity. That value therefore acts as an amount per unit; for example, 100 units × 0.50
     * gives 50.00.
     */
    private void calcularICMS61(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double vrIcmsDesonerado, double vrIcmsSA, double quantidadeTotal) {
        double baseCalculo = this.getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = this.getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        if (modeloFiscalIcms.getRecuperarTributosIcms().equals((short) 0)) {
            h.put(ICMS_OUTROS, baseCalculo);
            h.put(ALIQUOTA_ICMS, 0.0);
            h.put(BASE_CALCULO_ICMS, baseCalculo);
            if (aliquotaICMS > 0) {
                h.put(ALIQUOTA_ICMS, aliquotaICMS);
                h.put(ICMS_SEM_APROV, vrIcmsSA);
            }
        } else {
            h.put(ICMS_OUTROS, vrProdServ);
            h.put(VALOR_ICMS, quantidadeTotal * modeloFiscalIcms.getAliquotaIcms());
            // In the per-unit branch the rate stays zero and BASE_CALCULO_ICMS keeps its seeded
            // zero.
            h.put(ALIQUOTA_ICMS, 0.0);
        }
        this.ajustarBCOutros(h, baseCalculo, baseCalculoTot);
    }

    /**
     * Same split as code 20's second option (only goods reduced, accessories taxed in full). The
     * exempted ICMS is never subtracted from the base, and the dispensed-ICMS setting records the
     * tax on the reduced part without lowering ICMS_ISENTO.
     */
    private void calcularICMS70(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double vrIcmsDesonerado) {
        double baseCalculo = vrProdServ;
        if ((this.incluirDescontoBC == null) || (this.incluirDescontoBC == EnumConstantsMentorSimNao.SIM)) {
            baseCalculo -= valorDesconto;
        }

        double bcAcess = 0;
        if ((this.incluirDespAcessBC == null) || (this.incluirDespAcessBC == EnumConstantsMentorSimNao.SIM)) {
            bcAcess += valorDespAcess;
        }
        if ((this.incluirFreteBC == null) || (this.incluirFreteBC == EnumConstantsMentorSimNao.SIM)) {
            bcAcess += valorFrete;
        }
        if ((this.incluirSeguroBC == null) || (this.incluirSeguroBC == EnumConstantsMentorSimNao.SIM)) {
            bcAcess += valorSeguro;
        }

        // With goods 1000, accessories 100, a 20% reduction and an 18% rate, the reduction is 200,
        // the taxed base is 900 and the ICMS is 162.00.
        double vrReduz = (baseCalculo * (percRedICMS / 100.0));
        boolean recTributos = (modeloFiscalIcms.getRecuperarTributosIcms() != null) && (modeloFiscalIcms.getRecuperarTributosIcms().shortValue() == 1);
        if (recTributos) {
            h.put(ICMS_TRIBUTADO, baseCalculo + bcAcess - vrReduz);
            h.put(ICMS_ISENTO, vrReduz);
            h.put(VALOR_ICMS, ((baseCalculo - vrReduz) * (aliquotaICMS / 100.0)) + (bcAcess * (aliquotaICMS / 100.0)));
            if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null) && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2)))) {
                h.put(VALOR_ICMS_DESONERADO, ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100.0)), 2));
            }
            h.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
            h.put(ALIQUOTA_ICMS, aliquotaICMS);
        } else {
            h.put(ICMS_OUTROS, baseCalculo + bcAcess - vrReduz);
            h.put(ICMS_ISENTO, vrReduz);
            h.put(ICMS_SEM_APROV, ((baseCalculo - vrReduz) * (aliquotaICMS / 100.0)) + (bcAcess * (aliquotaICMS / 100.0)));
            if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null) && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2)))) {
                h.put(VALOR_ICMS_DESONERADO, ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100.0)), 2));
            }
            h.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
            h.put(ALIQUOTA_ICMS, aliquotaICMS);
        }
        h.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
    }

    /**
     * Reduces only the goods part. When the credit is recovered, the reduced amount goes to
     * ICMS_OUTROS and the rest to ICMS_TRIBUTADO. When it is not, the whole base goes to
     * ICMS_OUTROS. The no-incidence rate type keeps the rate at zero and computes no tax.
     */
    private void calcularICMS90(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap h, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double vrIcmsDesonerado) {
        double baseCalculo = vrProdServ;
        if ((this.incluirDescontoBC == null) || (this.incluirDescontoBC == EnumConstantsMentorSimNao.SIM)) {
            baseCalculo -= valorDesconto;
        }

        double bcAcess = 0;
        if ((this.incluirDespAcessBC == null) || (this.incluirDespAcessBC == EnumConstantsMentorSimNao.SIM)) {
            bcAcess += valorDespAcess;
        }
        if ((this.incluirFreteBC == null) || (this.incluirFreteBC == EnumConstantsMentorSimNao.SIM)) {
            bcAcess += valorFrete;
        }
        if ((this.incluirSeguroBC == null) || (this.incluirSeguroBC == EnumConstantsMentorSimNao.SIM)) {
            bcAcess += valorSeguro;
        }

        double vrReduz = (baseCalculo * (percRedICMS / 100.0));
        boolean recTributos = (modeloFiscalIcms.getRecuperarTributosIcms() != null) && (modeloFiscalIcms.getRecuperarTributosIcms().shortValue() == 1);
        if (recTributos) {
            h.put(ICMS_TRIBUTADO, (baseCalculo + bcAcess - vrReduz));
            h.put(ICMS_OUTROS, vrReduz);
            // Tax and rate are stored only when the model's rate type differs from no-incidence.
            if (modeloFiscalIcms.getTipoAliquotaIcms() != EnumConstTipoAliquotaIcms.ALIQ_ICMS_SEM_INCIDENCIA.value) {
                h.put(VALOR_ICMS, (((baseCalculo - vrReduz) * (aliquotaICMS / 100.0)) + (bcAcess * (aliquotaICMS / 100.0))));
                h.put(ALIQUOTA_ICMS, aliquotaICMS);
            } else {
                h.put(ALIQUOTA_ICMS, 0.0);
            }
            h.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
        } else {
            h.put(ICMS_OUTROS, baseCalculo + bcAcess);
            if (modeloFiscalIcms.getTipoAliquotaIcms() != EnumConstTipoAliquotaIcms.ALIQ_ICMS_SEM_INCIDENCIA.value) {
                h.put(ICMS_SEM_APROV, (((baseCalculo - vrReduz) * (aliquotaICMS / 100.0)) + (bcAcess * (aliquotaICMS / 100.0))));
                h.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
                h.put(ALIQUOTA_ICMS, aliquotaICMS);
            } else {
                h.put(ALIQUOTA_ICMS, 0.0);
            }
        }
        h.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
    }

    /**
     * Returns a map holding only VALOR_DIFERENCA_ALIQUOTA, which is zero unless the model asks for
     * the difference, the internal rate is positive, the supplier is in another state of the same
     * country, and a positive origin rate is found.
     */
    public HashMap calcularDiferencaAliquota(
            ModeloFiscalIcms modeloFiscalIcms,
            UnidadeFederativa ufFornecedor,
            UnidadeFederativa ufEmpresa,
            Produto produto,
            Double valorFrete,
            Double valorSeguro,
            Double valorDespAcessoria,
            Double valorDesconto,
            Double valorProdServ,
            Short ipiCompoeBC,
            Double valorIPI,
            Double aliqIcmsInfItem) throws Exception {

        HashMap h = new HashMap();
        double valorDif = 0.00;

        // The destination rate comes from the product's entry for the company's state, or from its
        // default rate when no entry matches.
        double aliquotaIcms = this.getAliquotaInternaProduto(produto, ufEmpresa);

        if ((modeloFiscalIcms.getCalcularDiferencaAliquota() != null) && (modeloFiscalIcms.getCalcularDiferencaAliquota() == (short) 1)
                && aliquotaIcms > 0) {
            // This base follows the strict flag rule: only a non-null SIM includes an amount, and
            // exempted ICMS is never subtracted. The Double arguments are unboxed here, so they
            // must be non-null once this branch is taken.
            Double bcDifAliq = this.getBCDifAliquota(valorProdServ, valorDesconto, valorDespAcessoria, valorFrete,
                    valorSeguro, ipiCompoeBC, valorIPI);
            // States are compared with equals, and the same-country check keeps purchases from
            // abroad out of the calculation.
            if (!ufEmpresa.equals(ufFornecedor) && ufFornecedor.getPais().equals(ufEmpresa.getPais())) {
                Double aliqModeloOrEstado = 0.0;
                // An informed-rate model takes the rate typed on the item; any other type looks up
                // the interstate rate, which is 0.0 when no origin/destination row exists and then
                // skips the calculation.
                if (modeloFiscalIcms.getTipoAliquotaIcms() == EnumConstTipoAliquotaIcms.ALIQ_ICMS_INFORMADA.value) {
                    aliqModeloOrEstado = aliqIcmsInfItem;
                } else {
                    aliqModeloOrEstado = this.getAliquotaICMS(ufFornecedor, ufEmpresa);
                }
                if ((aliqModeloOrEstado != null) && (aliqModeloOrEstado > 0)) {
                    valorDif = calcularDiferencaAliquota(aliqModeloOrEstado, aliquotaIcms, ufFornecedor, ufEmpresa, bcDifAliq, modeloFiscalIcms);
                }
            }
        }

        // A negative result, for example when the origin rate is higher than the internal rate, is
        // stored as zero.
        if (valorDif < 0) {
            valorDif = 0.0;
        }
        h.put(VALOR_DIFERENCA_ALIQUOTA, valorDif);
        return h;
    }

    /**
     * Builds the ST base, applies the added-value index or a table price, and subtracts the item's
     * own ICMS. For example, base 1000 with index 1.4, no discount and an 18% ST rate gives
     * 1400.00, and 252.00 minus 120.00 own ICMS gives 132.00. Nulls count as zero, so a null index
     * yields a zero ST base on that path.
     */
    public HashMap calcularSt(Double valorIcms, Double indiceAlteracao, Double aliquotaICMSST, Double descontoPadrao,
            Double quantidadeTotal,
            Produto produto, ModalidadeIcmsSt modalidade,
            double valorFrete,
            double valorSeguro,
            double valorDespAcess,
            double valorDesconto,
            double vrProdServ,
            double vrIpiIndustria,
            double vrIpiObservacao,
            double percReducaoBCST) {

        double valorIPI = vrIpiIndustria + vrIpiObservacao;

        // The base is built with the ST flags, and the reduction percentage is applied before the
        // index below.
        double baseCalculo = this.getBCST(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, valorIPI,
                percReducaoBCST);

        valorIcms = valorIcms == null ? 0.0 : valorIcms;
        indiceAlteracao = indiceAlteracao == null ? 0.0 : indiceAlteracao;
        aliquotaICMSST = aliquotaICMSST == null ? 0.0 : aliquotaICMSST;
        descontoPadrao = descontoPadrao == null ? 0.0 : descontoPadrao;
        quantidadeTotal = quantidadeTotal == null ? 0.0 : quantidadeTotal;

        HashMap h = new HashMap();
        double bcIcmsst;
        // Modality code "0" uses the product's table value times quantity and ignores the computed
        // base, index and discount. A null modality takes the index path.
        if ((modalidade != null) && modalidade.getCodigo().equalsIgnoreCase("0")) {
            bcIcmsst = produto.getValorTabICMSST() * quantidadeTotal;
        } else {
            bcIcmsst = baseCalculo;
            // The discount percentage is taken from the base before the index. For example, 1000 ×
            // 1.4 − 1000 × 10% gives 1300.
            bcIcmsst = bcIcmsst * indiceAlteracao - bcIcmsst * (descontoPadrao / 100.0);
        }
        // Only the ST base is rounded here; the ST value below is left unrounded, and valoresIcms
        // rounds it only when it appears in its own map.
        bcIcmsst = ToolFormatter.arrredondarNumero(bcIcmsst, 2);
        h.put(INDICE_ALTERACAO_ST, indiceAlteracao);
        h.put(ALIQUOTA_ICMS_ST, aliquotaICMSST);
        h.put(DESCONTO_PADRAO_ST, descontoPadrao);
        double valorSt = (bcIcmsst * (aliquotaICMSST / 100.0)) - valorIcms;
        // When the item's own ICMS exceeds the gross ST amount, no ST is due, so a negative result
        // is stored as zero.
        if (valorSt < 0) {
            valorSt = 0.0;
        }
        h.put(BASE_CALCULO_ICMS_ST, bcIcmsst);
        h.put(VALOR_ICMS_ST, valorSt);
        return h;
    }

    /**
     * A null product gives 0.0. When origin and destination are the same state, the product's
     * default rate is used, not its per-state list; otherwise the interstate table decides.
     */
    public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto prod) throws Exception {
        if (prod == null) {
            return 0.0;
        }
        if (ufDestino.equals(ufOrigem)) {
            return prod.getAliquotaIcms();
        } else {
            return this.getAliquotaICMS(ufOrigem, ufDestino);
        }
    }

    /**
     * Returns 0.0 when the service finds no row for the pair, so callers treat a missing pair as
     * having no rate.
     */
    public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) throws Exception {
        UnidadeFederativaOrigDest found = serviceUnidadeFederativaOrigemDest.get(ufOrigem, ufDestino);
        if (found != null) {
            return found.getAliquotaICMS();
        } else {
            return 0.0;
        }
    }

    /**
     * Includes each amount when its flag is null or SIM. Unlike getBCTotal, the result is not
     * rounded, so ajustarBCOutros compares an unrounded base against a rounded total.
     */
    private double getBC(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, double valorIcmsDesonerado) {
        double bc = vrProdServ;
        if ((this.incluirDescontoBC == null) || (this.incluirDescontoBC == EnumConstantsMentorSimNao.SIM)) {
            bc -= valorDesconto;
        }
        if ((this.incluirDespAcessBC == null) || (this.incluirDespAcessBC == EnumConstantsMentorSimNao.SIM)) {
            bc += valorDespAcess;
        }
        if ((this.incluirFreteBC == null) || (this.incluirFreteBC == EnumConstantsMentorSimNao.SIM)) {
            bc += valorFrete;
        }
        if ((this.incluirSeguroBC == null) || (this.incluirSeguroBC == EnumConstantsMentorSimNao.SIM)) {
            bc += valorSeguro;
        }
        if ((this.incluirIcmsDesonerado == null) || (this.incluirIcmsDesonerado == EnumConstantsMentorSimNao.SIM)) {
            bc -= valorIcmsDesonerado;
        }
        return bc;
    }

    /**
     * Includes an amount only for a non-null SIM flag, the opposite default from getBC. The
     * reduction is taken after every addition. For example, 1000 plus 50 IPI is 1050, and a 10%
     * reduction gives 945.
     */
    private double getBCST(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, double valorIPI, Double percRedBCST) {
        double bcIcmsst = vrProdServ;
        if ((this.incluirDescontoBCST != null) && (this.incluirDescontoBCST == EnumConstantsMentorSimNao.SIM)) {
            bcIcmsst -= valorDesconto;
        }
        if ((this.incluirDespAcessBCST != null) && (this.incluirDespAcessBCST == EnumConstantsMentorSimNao.SIM)) {
            bcIcmsst += valorDespAcess;
        }
        if ((this.incluirFreteBCST != null) && (this.incluirFreteBCST == EnumConstantsMentorSimNao.SIM)) {
            bcIcmsst += valorFrete;
        }
        if ((this.incluirSeguroBCST != null) && (this.incluirSeguroBCST == EnumConstantsMentorSimNao.SIM)) {
            bcIcmsst += valorSeguro;
        }
        if ((this.incluirIPIBCST != null) && (this.incluirIPIBCST == EnumConstantsMentorSimNao.SIM)) {
            bcIcmsst += valorIPI;
        }
        if ((percRedBCST != null) && (percRedBCST > 0)) {
            bcIcmsst -= bcIcmsst * percRedBCST / 100.0;
        }
        return bcIcmsst;
    }

    /**
     * Uses the normal-base flags with the strict non-null SIM rule, and adds IPI only when the
     * caller's IPI indicator is exactly 1. A null indicator is guarded before unboxing.
     */
    private double getBCDifAliquota(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, Short ipiIncluiBC, double valorIPI) {
        double bcDifAliq = vrProdServ;

        if ((this.incluirDescontoBC != null) && (this.incluirDescontoBC == EnumConstantsMentorSimNao.SIM)) {
            bcDifAliq -= valorDesconto;
        }
        if ((this.incluirDespAcessBC != null) && (this.incluirDespAcessBC == EnumConstantsMentorSimNao.SIM)) {
            bcDifAliq += valorDespAcess;
        }
        if ((this.incluirFreteBC != null) && (this.incluirFreteBC == EnumConstantsMentorSimNao.SIM)) {
            bcDifAliq += valorFrete;
        }
        if ((this.incluirSeguroBC != null) && (this.incluirSeguroBC == EnumConstantsMentorSimNao.SIM)) {
            bcDifAliq += valorSeguro;
        }
        if ((ipiIncluiBC != null) && (ipiIncluiBC == 1)) {
            bcDifAliq += valorIPI;
        }
        return bcDifAliq;
    }

    /**
     * True for exactly "30", "40" and "41", the codes whose routines here store the base in
     * ICMS_ISENTO. The code must be non-null and already stripped to its two-character form to
     * match.
     */
    public static boolean isIncidenciaIsenta(String codigo) {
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

    /**
     * True for exactly "20" and "70", the two codes routed to routines that split goods from
     * accessories and apply the base reduction percentage.
     */
    public static boolean isIncidenciaReducao(String codigo) {
        if (codigo.equalsIgnoreCase("20")) {
            return true;
        }
        if (codigo.equalsIgnoreCase("70")) {
            return true;
        }
        return false;
    }

    /**
     * Mode 1 grosses the purchase up to the internal rate. With a total of 1000, origin 12% and
     * internal 18%, the value without ICMS is 880, the new base is 880 / 0.82 = 1073.17 and the
     * new ICMS is 193.17; minus the 120 already charged, the result is 73.17. Any other mode gives
     * 1000 × 18% − 1000 × 12% = 60.00. Neither result is rounded here.
     */
    private double calcularDiferencaAliquota(Double aliqModeloOrEstado, double aliquotaIcms,
            UnidadeFederativa ufFornecedor, UnidadeFederativa ufEmpresa, Double valorTotalItem, ModeloFiscalIcms mod) {
        double valorDif = 0.0;
        if (mod.getModoDifAliquota() != null && mod.getModoDifAliquota() == 1) {
            double valorCompraSemIcms = valorTotalItem * (1 - (aliqModeloOrEstado / 100));
            double novaBCIcms = valorCompraSemIcms / (1 - (aliquotaIcms / 100));
            double novoVlrIcms = novaBCIcms * aliquotaIcms / 100;
            return novoVlrIcms - (valorTotalItem - valorCompraSemIcms);
        }
        valorDif = (valorTotalItem * (aliquotaIcms / 100.0) - valorTotalItem * (aliqModeloOrEstado / 100.0));
        return valorDif;
    }

    /**
     * The first per-state entry whose state equals the company's is used. An empty list or no
     * match falls back to the product's default rate.
     */
    private double getAliquotaInternaProduto(Produto produto, UnidadeFederativa ufEmpresa) {
        for (ProdutoAliquotaUF produtoAliquotaUF : produto.getAliquotasUF()) {
            if (produtoAliquotaUF.getUf().equals(ufEmpresa)) {
                return produtoAliquotaUF.getAliquotaIcms();
            }
        }
        return produto.getAliquotaIcms();
    }
}
