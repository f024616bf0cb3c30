/*
 * Shared ICMS arithmetic for the tax calculators: it derives the taxable base from an IcmsParams
 * item, picks the ICMS rate, and fills an IcmsCalculado with base, tax, reduction and dispensed
 * amounts, then adds FCP, the interstate split for final consumers and the entry rate difference.
 * Interstate rates and per-state fiscal data come from Spring beans fetched through
 * ConfApplicationContext on each call. calcularFCP reads the ICMS base and value already stored in
 * IcmsCalculado, and calcPartilhaIcms reads the taxed value and rate stored there, so the base and
 * value step must run before them. Rounding follows the mode carried by the params.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.cfop.EnumConstCfop;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.DadosFiscaisUFNcmFCP;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.NcmAliquotaUF;
import com.fenrevio.basementor.model.vo.ProdutoAliquotaUF;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.EnumExcepImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;
import com.fenrevio.basementorservice.service.interfaces.ServiceDadosFiscaisUF;
import com.fenrevio.basementorservice.service.interfaces.ServiceUnidadeFederativaOrigDest;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.Date;
import java.util.List;

/**
 * The class keeps no fields; every input arrives through IcmsParams or explicit arguments, and
 * results are written into the IcmsCalculado passed in.
 */
public class BaseIcms {

    /**
     * @return Base de calculo do ICMS, incluindo desconto, despesas acessorias, frete e seguro conforme o modelo fiscal;
     */
    protected double getBC(IcmsParams params) {
        // Starts from the item value, and each fiscal model flag equal to 1 adds or subtracts its
        // amount. Example: item 100, IPI 10, discount 5 and freight 20, with those flags set,
        // gives 125.
        double bc = params.getValorProdServ();

        if (params.getIpiCalculado().getIpiParams().getIpiCompoeBCIcms() == EnumConstantsMentorSimNao.SIM) {
            bc += params.getIpiCalculado().getValorIpiCompoeBCICMS();
        }

        if (params.getModeloFiscalIcms().getIncluiDesconto() == 1) {
            bc -= params.getValorDesconto();
        }
        if (params.getModeloFiscalIcms().getIncluiDespAcess() == 1) {
            bc += params.getValorDespAcessorias();
        }
        if (params.getModeloFiscalIcms().getIncluiFrete() == 1) {
            bc += params.getValorFrete();
        }
        if (params.getModeloFiscalIcms().getIncluiSeguro() == 1) {
            bc += params.getValorSeguro();
        }
        // For imports the sum is divided by the model's import index, so an index of 1.25 turns a
        // base of 125 into 100.
        if (params.getTipoCfop() == EnumConstCfop.CFOP_IMPORTACAO) {
            if (params.getModeloFiscalIcms().getIndiceCalcImportacao() <= 0) {
                // A zero or negative index is replaced by 1.0 on the shared fiscal model itself,
                // which avoids dividing by zero and persists for later calls that use the same
                // model.
                params.getModeloFiscalIcms().setIndiceCalcImportacao(1.0);
            }
            bc = (bc / params.getModeloFiscalIcms().getIndiceCalcImportacao());
        }
        return bc;
    }

    /**
     * The model's stored code is converted through EnumConstantsMentorSimNao.get, so only a code
     * that maps to SIM counts.
     */
    protected boolean isRecuperaTributos(IcmsParams params) {
        return EnumConstantsMentorSimNao.get(params.getModeloFiscalIcms().getRecuperarTributosIcms()) == EnumConstantsMentorSimNao.SIM;
    }

    /**
     * @return Somente Base de calculo das despesas acessoria;
     */
    protected double getBCDespAcessorias(IcmsParams params) {
        // Uses the same three inclusion flags as getBC but leaves out the item value, IPI and
        // discount, giving the part of the base that calcularValoresReducaoBCIcms keeps free of
        // reduction.
        double bcAcess = 0.0;
        if (params.getModeloFiscalIcms().getIncluiDespAcess() == 1) {
            bcAcess += params.getValorDespAcessorias();
        }
        if (params.getModeloFiscalIcms().getIncluiFrete() == 1) {
            bcAcess += params.getValorFrete();
        }
        if (params.getModeloFiscalIcms().getIncluiSeguro() == 1) {
            bcAcess += params.getValorSeguro();
        }
        return bcAcess;
    }

    protected double arrredondarNumero(double d, int casasDec, EnumConstTipoArredondamento tipoArredondamento) {
        // Passes the enum's numeric value to the shared formatter.
        return ToolFormatter.arrredondarNumero(d, casasDec, tipoArredondamento.value);
    }

    protected Double getAliquotaICMS(IcmsParams params) {
        /**
         * Utilizada aliquota do modelo Fiscal.
         */
        if (params.getModeloFiscalIcms().getTipoAliquotaIcms() == EnumConstTipoAliquotaIcms.ALIQ_ICMS_INFORMADA.value) {
            return params.getModeloFiscalIcms().getAliquotaIcms();
        }
        /**
         * Utilizada aliquota do produto;
         */
        if (params.getUfDestino().equals(params.getUfOrigem())) {
            // When origin and destination states are equal, the product's own rate is used; any
            // other pair goes to the interstate table, which yields 0.0 when no row exists.
            return params.getProduto().getAliquotaIcms();
        } else {
            /**
             * Pega aliquota interestadual.
             *
             * @see ServiceUnidadeFederativaOrigDest
             */
            return getAliquotaICMS(params.getUfOrigem(), params.getUfDestino());
        }
    }

    protected Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) {
        //Pega aliquota Specifica por estado.
        ServiceUnidadeFederativaOrigDest serviceAliquotaSt = ConfApplicationContext.getBean(ServiceUnidadeFederativaOrigDest.class);
        // A missing origin/destination row falls through to a rate of 0.0 instead of raising an
        // error.
        UnidadeFederativaOrigDest found = serviceAliquotaSt.get(ufOrigem, ufDestino);
        if (found != null) {
            return found.getAliquotaICMS();
        }
        return 0.0;
    }

    /**
     * Calcula a redução e valores do ICMS
     *
     * @param baseCalculo
     * @param bcAcess
     * @param aliquotaICMS
     * @param percRedICMS
     * @param icmsCalculado
     */
    protected void calcularValoresReducaoBCIcms(IcmsParams params, IcmsCalculado icmsCalculado, double baseCalculo, double bcAcess, Double aliquotaICMS, Double percRedICMS) {
        /**
         * Calculo BC e valor do icms.
         * basecalculoIcms = (baseCalculo - baseCalculo * REDUCAO ICMS/100) + despAcessoria
         * Valor Icms = (baseCalculo reduzida) * ALIQUOTA ICMS/100 + despAcessoria * ALIQUOTA ICMS/100
         */
        double vrReduz = (baseCalculo * (percRedICMS / 100));
        // The reduction applies only to the main base and never to accessory expenses. Example:
        // base 200, accessories 50, reduction 10% and rate 18% give a reduction of 20 and a stored
        // base of 230.
        icmsCalculado.setBaseCalculoIcms(arrredondarNumero((baseCalculo + bcAcess) - vrReduz, 2, params.getTipoArredondamento()));
        //soma valor icms.
        double vlrIcms = arrredondarNumero(((baseCalculo - vrReduz) * (aliquotaICMS / 100)), 2, params.getTipoArredondamento());
        // Each part is rounded before adding, so the total can differ by a cent from rounding the
        // whole; with the numbers above, 180 × 18% = 32.40 plus 50 × 18% = 9.00 gives 41.40.
        vlrIcms += arrredondarNumero((bcAcess * (aliquotaICMS / 100)), 2, params.getTipoArredondamento());
        icmsCalculado.setValorIcms(vlrIcms);
        // The reduced amount, 20 in the example, is stored as the untaxed part of the base.
        icmsCalculado.setValorBCIcmsNaoTributado(arrredondarNumero(vrReduz, 2, params.getTipoArredondamento()));
        // When the model's dispensed flag is 1 or 2, the tax removed by the reduction is recorded
        // as dispensed ICMS, 3.60 in the example; a null flag or any other value leaves that field
        // unset.
        if (params.getModeloFiscalIcms().getIcmsDispensadoDesconto() != null && (params.getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 1) || params.getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 2))) {
            icmsCalculado.setValorIcmsDispensado(arrredondarNumero(vrReduz * (aliquotaICMS / 100), 2, params.getTipoArredondamento()));
        }
        icmsCalculado.setAliquotaIcms(aliquotaICMS);
    }

    /**
     * Unrounded rate-on-base product; callers round if they need to.
     */
    protected double calcIcms(double bcIcms, Double aliqIcms) {
        return bcIcms * (aliqIcms / 100);
    }

    private Double getPercentualPartilhaIcms(IcmsParams params) {
        Date dataEmissao = params.getDataEmissao();
        // Without an emission date, the current date decides the year.
        if (dataEmissao == null) dataEmissao = new Date();
        int ano = ToolDate.yearFromDate(dataEmissao);
        // The share of the rate difference given to the destination state depends on the year of
        // emission: 40 before 2017, 60 in 2017, 80 in 2018 and 100 from 2019 on.
        if (ano < 2017) return 40.0;
        if (ano == 2017) return 60.0;
        if (ano == 2018) return 80.0;
        return 100.0;
    }

    protected double getAliquotaFCPPartilha(IcmsParams params, DadosFiscaisUF dadosFiscaisUF) {
        double aliquotaFCP = getAliquotaFCP(params, dadosFiscaisUF);
        // Code 3 replaces the result of getAliquotaFCP, which is 0.0 for that code, with the
        // state's flat FCP rate; codes 1 and 2 keep the earlier result.
        if (dadosFiscaisUF != null && dadosFiscaisUF.getCalcularFCP() != null && dadosFiscaisUF.getCalcularFCP().equals((short) 3)) {
            aliquotaFCP = dadosFiscaisUF.getAliquotaFCP();
        }
        return aliquotaFCP;
    }

    protected void calcularFCP(IcmsParams params, IcmsCalculado icmsCalculado) {
        // FCP is computed only for NF-e version 4 or above; older versions leave the FCP fields
        // untouched.
        if (params.getVersaoNFe() >= 4) {
            DadosFiscaisUF dadosFiscaisUF = getDadosFiscaisUf(params);

            Double aliquotaFCP = 0.0;
            aliquotaFCP = getAliquotaFCP(params, dadosFiscaisUF);
            // For interstate final-consumer sales, the rate comes from getAliquotaFCPPartilha and
            // FCP is applied to the stored ICMS base without rounding and without requiring a
            // positive ICMS value; the FCP base field is not written on this path.
            if (isCalcularPartilhaIcms(params)) {
                aliquotaFCP = getAliquotaFCPPartilha(params, dadosFiscaisUF);
                icmsCalculado.setAliquotaFCP(aliquotaFCP);
                icmsCalculado.setValorFCP(icmsCalculado.getBaseCalculoIcms() * (aliquotaFCP / 100));
            } else {
                // Otherwise, FCP is charged only when both the rate and the ICMS value already
                // computed are positive, and its base mirrors the ICMS base; for example, base 230
                // at 2% gives 4.60.
                if (aliquotaFCP > 0.0 && icmsCalculado.getValorIcms() > 0) {
                    icmsCalculado.setValorFCP(icmsCalculado.getBaseCalculoIcms() * (aliquotaFCP / 100));
                    icmsCalculado.setValorFCP(arrredondarNumero(icmsCalculado.getValorFCP(), 2, params.getTipoArredondamento()));
                    icmsCalculado.setAliquotaFCP(aliquotaFCP);
                    icmsCalculado.setBaseCalculoFCP(icmsCalculado.getBaseCalculoIcms());
                }
            }
        }
    }

    protected double getAliquotaFCP(IcmsParams params, DadosFiscaisUF dadosFiscaisUF) {
        Double aliquotaFCP = 0.0;
        // Code 1 applies one rate for the whole destination state.
        if (dadosFiscaisUF != null && dadosFiscaisUF.getCalcularFCP() != null && dadosFiscaisUF.getCalcularFCP().equals((short) 1)) {
            aliquotaFCP = dadosFiscaisUF.getAliquotaFCP();
        } else if (dadosFiscaisUF != null && dadosFiscaisUF.getCalcularFCP() != null && dadosFiscaisUF.getCalcularFCP().equals((short) 2)) {
            // Code 2 takes the rate of the first entry whose NCM equals the product's; no match,
            // any other code or missing data leaves 0.0.
            for (DadosFiscaisUFNcmFCP d : dadosFiscaisUF.getNcmsFCP()) {
                if (d.getNcm().equals(params.getProduto().getNcm())) {
                    aliquotaFCP = d.getAliquotaFCP();
                    break;
                }
            }
        }
        return aliquotaFCP;
    }

    /**
     * Calcula a partilha do ICMS
     *
     * @param iCalculado
     * @throws com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms
     */
    protected void calcPartilhaIcms(IcmsParams params, IcmsCalculado iCalculado) throws ExceptionImpostoIcms {
        // When isCalcularPartilhaIcms is false, the method returns early and the split fields keep
        // whatever values they had.
        if (!isCalcularPartilhaIcms(params)) {
            return;
        }
        Double baseCalculo = iCalculado.getValorIcmsTributado();
        Double vrIcms = iCalculado.getValorIcms();
        // A null or non-positive ICMS value also skips the split.
        if ((vrIcms != null) && (vrIcms > 0.0)) {
            // Throws when neither the product nor its NCM has a rate for the destination state.
            Double aliqInternaDest = getAliquotaInternaUFDestinatario(params);
            Double aliqInterestadual = iCalculado.getAliquotaIcms();
            // The split runs only when the internal rate is not below the interstate one.
            Double diferenca = aliqInternaDest - aliqInterestadual;
            if (diferenca >= 0.0) {
                // Example: taxed base 1000, internal rate 18 and interstate rate 12 give 60; in
                // 2018 the 80% share sends 48 to the destination state.
                Double valorIcmsACalcular = (baseCalculo * diferenca) / 100.0;

                iCalculado.setBaseCalculoIcmsUFDest(baseCalculo);
                iCalculado.setAliquotaInternaUFDest(aliqInternaDest);
                iCalculado.setAliquotaInterestadualIcms(aliqInterestadual);
                iCalculado.setPercPartilhaIcms(getPercentualPartilhaIcms(params));
                Double vrIcmsUFDest = arrredondarNumero((valorIcmsACalcular * getPercentualPartilhaIcms(params) / 100.0), 2, params.getTipoArredondamento());
                iCalculado.setValorIcmsUFDest(vrIcmsUFDest);
                // The origin state's part is the unrounded remainder, 12 in that example.
                iCalculado.setValorIcmsUFRem(valorIcmsACalcular - vrIcmsUFDest);
            }
        }
    }

    protected void calcPartilhaIcmsSimples(IcmsParams params, IcmsCalculado iCalculado) {
        if (!isCalcularPartilhaIcms(params)) {
            return;
        }
        // This variant records only the interstate rate and the yearly share; the base, internal
        // rate and both state amounts are set to 0.0.
        Double aliqInterestadual = getAliquotaICMS(params.getUfOrigem(), params.getUfDestino());
        iCalculado.setBaseCalculoIcmsUFDest(0.0);
        iCalculado.setAliquotaInternaUFDest(0.0);
        iCalculado.setAliquotaInterestadualIcms(aliqInterestadual);
        iCalculado.setPercPartilhaIcms(getPercentualPartilhaIcms(params));
        iCalculado.setValorIcmsUFDest(0.0);
        iCalculado.setValorIcmsUFRem(0.0);
    }

    protected DadosFiscaisUF getDadosFiscaisUf(IcmsParams params) {
        ServiceDadosFiscaisUF service = ConfApplicationContext.getBean(ServiceDadosFiscaisUF.class);
        // Fiscal settings are looked up by destination state and company; a null result means no
        // FCP in the rate helpers.
        return service.get(params.getUfDestino(), params.getEmpresa());
    }

    protected boolean isCalcularPartilhaIcms(IcmsParams params) {
        // All four conditions must hold: final consumer, different states, a CFOP other than
        // export, and a buyer that is not an ICMS contributor.
        return params.getConsumidorFinal() == EnumConstantsMentorSimNao.SIM
                && !params.getUfOrigem().equals(params.getUfDestino())
                && params.getTipoCfop() != EnumConstCfop.CFOP_EXPORTACAO
                && params.getContribuinteEstado() == EnumConstContrEstadoIcms.NAO_CONTRIBUINTE;
    }

    private Double getAliquotaInternaUFDestinatario(IcmsParams params) throws ExceptionImpostoIcms {
        // Product-specific per-state rates take precedence over the NCM's, and in each list the
        // first entry matching the destination state is used.
        List<ProdutoAliquotaUF> aliquotasUFProd = params.getProduto().getAliquotasUF();
        if (aliquotasUFProd != null) {
            for (ProdutoAliquotaUF aliqUF : aliquotasUFProd) {
                if (aliqUF.getUf().equals(params.getUfDestino())) return aliqUF.getAliquotaIcms();
            }
        }
        List<NcmAliquotaUF> aliquotasUFNcm = params.getProduto().getNcm().getAliquotasUF();
        if (aliquotasUFNcm != null) {
            for (NcmAliquotaUF aliqUF : aliquotasUFNcm) {
                if (aliqUF.getUf().equals(params.getUfDestino())) return aliqUF.getAliquotaIcms();
            }
        }
        // The exception carries the product and its NCM as message arguments.
        throw new ExceptionImpostoIcms(EnumExcepImpostoIcms.ALIQUOTA_INTERESTADUAL_NAO_CADASTRADA, new Object[]{params.getProduto(), params.getProduto().getNcm()});
    }

    protected void calcularDiferencaAliquotaEntrada(IcmsParams params, IcmsCalculado icmsCalculado) {
        double valorDif = 0.0;
        double aliquotaIcms = params.getProduto().getAliquotaIcms();
        // Runs only when the entry difference is requested and the product rate is positive;
        // otherwise the stored difference is 0.0.
        if (params.getCalculaDifAliquotaEntrada() == EnumConstantsMentorSimNao.SIM && aliquotaIcms > 0.0) {
            Double bcDifAliq = getBC(params);
            // Busca pela UFs do item.


            if (!params.getUfOrigem().equals(params.getUfDestino()) && params.getTipoCfop() == EnumConstCfop.CFOP_INTERNO) {
                Double aliqModeloOrEstado = 0.0;

                // With the informed rate type, the rate comes from the params; otherwise it comes
                // from the interstate table, where a 0.0 result skips the calculation.
                if (params.getModeloFiscalIcms().getTipoAliquotaIcms() == EnumConstTipoAliquotaIcms.ALIQ_ICMS_INFORMADA.value) {
                    aliqModeloOrEstado = params.getAliquotaIcms();
                } else {
                    aliqModeloOrEstado = getAliquotaICMS(params.getUfOrigem(), params.getUfDestino());
                }

                if (aliqModeloOrEstado != null && aliqModeloOrEstado > 0.0) {
                    ///Calcular Diferença de aliquota da entrada.
                    //Se o padrão deu aliquota maior doq 0
                    valorDif = calcularDiferencaAliquota(aliqModeloOrEstado, aliquotaIcms, params.getUfOrigem(), params.getUfDestino(), bcDifAliq, params.getModeloFiscalIcms());
                }
            }
        }
        // A negative difference, as when the origin rate exceeds the product's rate, is clamped to
        // zero before storing.
        if (valorDif < 0.0) {
            valorDif = 0.0;
        }
        icmsCalculado.setValorDifAliquota(valorDif);
    }

    private double calcularDiferencaAliquota(Double aliqModeloOrEstado, double aliquotaIcms, UnidadeFederativa ufFornecedor, UnidadeFederativa ufEmpresa, Double valorTotalItem, ModeloFiscalIcms mod) {
        double valorDif = 0.0;
        // Mode 1 grosses the base up. For 100 at an origin rate of 12, 88 remains; dividing by
        // 0.82 for an internal rate of 18 gives about 107.32, whose tax of 19.32 minus the 12
        // already paid yields about 7.32.
        if (mod.getModoDifAliquota() != null && mod.getModoDifAliquota().shortValue() == 1) {
            // Recalcula a base sem o ICMS de origem e aplica a aliquota interna
            double valorCompraSemIcms = valorTotalItem * (1 - (aliqModeloOrEstado / 100));
            double novaBCIcms = valorCompraSemIcms / (1 - (aliquotaIcms / 100));
            double novoVlrIcms = novaBCIcms * aliquotaIcms / 100;
            return novoVlrIcms - (valorTotalItem - valorCompraSemIcms);
        }
        // Any other mode, including null, applies the plain rate gap to the same value: 100 × (18
        // − 12)% = 6.
        valorDif = (valorTotalItem * (aliquotaIcms / 100)) - (valorTotalItem * (aliqModeloOrEstado / 100));
        return valorDif;
    }
}
