package com.fenrevio.basementorrules.impostos.icms;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.cfop.EnumConstCfop;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaFCP;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalcIcmsST;
import com.fenrevio.basementor.constants.enums.modalidadeicms.EnumConstModIcms;
import com.fenrevio.basementor.constants.enums.modalidadeicmsst.EnumConstModIcmsST;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifalST;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementor.constants.enums.regimetributario.EnumConstRegimeTributario;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.EnumExcepImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorrules.impostos.UtilImpostos;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsParams;

/**
 * ICMS of one item by its NF-e situation code (CST for the normal regime, CSOSN for Simples
 * Nacional): own ICMS with base reduction, deferral and relief, ICMS due by tax substitution
 * (ST, with added-value margin, state table price or rate difference), the Simples Nacional
 * credit and the poverty fund (FCP, FCP-ST).
 */
public class CompImpostoIcms {

    private CompImpostoIcms() {
    }

    public static IcmsCalculado calcularIcms(IcmsParams p) throws ExceptionImpostoIcms {
        if (p.getIncidenciaIcms() == null || p.getIncidenciaIcms().getCodigo() == null || p.getParamsCalcIcms() == null) {
            throw new ExceptionImpostoIcms(EnumExcepImpostoIcms.INCIDENCIA_NAO_MAPEADA_CALC, p.getIncidenciaIcms(), p.getNomeProduto());
        }
        String cst = p.getIncidenciaIcms().getCodigo().trim();
        IcmsParams.ParamsCalcIcms pi = p.getParamsCalcIcms();
        IcmsCalculado c = new IcmsCalculado();
        double base = getBaseProdutos(p);
        double acess = getAcessorios(p);
        double total = base + acess;
        double aliquota = getAliquota(p);
        boolean tributado = false;
        switch (cst) {
            case "00":
                tributar(p, c, base, acess, aliquota, 0.0);
                tributado = true;
                break;
            case "10":
                tributar(p, c, base, acess, aliquota, 0.0);
                tributado = true;
                calcularST(p, c, c.getValorIcms());
                break;
            case "20":
                tributar(p, c, base, acess, aliquota, pi.getPercRedBC());
                tributado = true;
                break;
            case "30":
                c.setBaseCalculoIcms(total);
                c.setValorIcmsIsento(total);
                calcularST(p, c, 0.0);
                break;
            case "40":
            case "41":
                c.setBaseCalculoIcms(total);
                c.setValorIcmsIsento(total);
                calcularDesoneracaoSuframa(p, c, aliquota);
                break;
            case "50":
                c.setBaseCalculoIcms(total);
                c.setValorIcmsOutros(total);
                calcularDesoneracaoSuframa(p, c, aliquota);
                break;
            case "51":
                tributar(p, c, base, acess, aliquota, pi.getPercRedBC());
                tributado = true;
                // The deferred part of the ICMS of the operation is not due now.
                c.setValorIcms(c.getValorIcms() - c.getValorIcms() * pi.getPercDiferimento() / 100.0);
                break;
            case "60":
            case "61":
            case "500":
                c.setBaseCalculoIcms(total);
                c.setValorIcmsOutros(total);
                calcularFCPSTRetido(p, c);
                break;
            case "70":
                tributar(p, c, base, acess, aliquota, pi.getPercRedBC());
                tributado = true;
                calcularST(p, c, c.getValorIcms());
                break;
            case "90":
                if (aliquota > 0.0 && pi.getTipoAliquotaIcms() != EnumConstTipoAliquotaIcms.ALIQ_ICMS_SEM_INCIDENCIA) {
                    tributar(p, c, base, acess, aliquota, pi.getPercRedBC());
                    tributado = true;
                } else {
                    c.setBaseCalculoIcms(total);
                    c.setValorIcmsOutros(total);
                }
                calcularST(p, c, c.getValorIcms());
                break;
            case "101":
                c.setBaseCalculoIcms(total);
                c.setValorIcmsOutros(total);
                creditoSimples(p, c, total);
                break;
            case "102":
            case "103":
            case "300":
            case "400":
                c.setBaseCalculoIcms(total);
                c.setValorIcmsOutros(total);
                break;
            case "201":
                c.setBaseCalculoIcms(total);
                c.setValorIcmsOutros(total);
                creditoSimples(p, c, total);
                calcularST(p, c, total * aliquota / 100.0);
                break;
            case "202":
            case "203":
                c.setBaseCalculoIcms(total);
                c.setValorIcmsOutros(total);
                calcularST(p, c, total * aliquota / 100.0);
                break;
            case "900":
                c.setBaseCalculoIcms(total);
                c.setValorIcmsOutros(total);
                if (pi.getCalcularIcmsSimples() == EnumConstantsMentorSimNao.SIM) {
                    creditoSimples(p, c, total);
                }
                if (aliquota > 0.0 && pi.getTipoAliquotaIcms() != EnumConstTipoAliquotaIcms.ALIQ_ICMS_SEM_INCIDENCIA) {
                    tributar(p, c, base, acess, aliquota, pi.getPercRedBC());
                    c.setValorIcmsOutros(c.getBaseCalculoIcms() + c.getValorIcmsIsento());
                    c.setValorIcmsTributado(0.0);
                    c.setValorIcmsIsento(0.0);
                }
                calcularST(p, c, total * aliquota / 100.0);
                break;
            default:
                throw new ExceptionImpostoIcms(EnumExcepImpostoIcms.INCIDENCIA_NAO_MAPEADA_CALC, p.getIncidenciaIcms(), p.getNomeProduto());
        }
        boolean entrada = p.getEntradaSaida() == EnumConstantsMentorEntSaida.ENTRADA;
        if (entrada && tributado && pi.getRecuperarTributos() != EnumConstantsMentorSimNao.SIM) {
            // Without credit the taxed base goes to "outros" and the ICMS is kept as not used.
            c.setValorIcmsOutros(c.getValorIcmsOutros() + c.getValorIcmsTributado());
            c.setValorIcmsSemAprov(c.getValorIcms());
            c.setValorIcmsTributado(0.0);
            c.setValorIcms(0.0);
        }
        if (!entrada && tributado) {
            calcularFCP(p, c);
        }
        embutirOutros(p, c);
        arredondar(p, c);
        return c;
    }

    /**
     * Products less the discount (when flagged), plus the IPI when it is part of the base, less
     * the ICMS relieved before (when flagged). The state table (pauta) replaces it by quantity x
     * table value; an import divides it by the import index.
     */
    private static double getBaseProdutos(IcmsParams p) {
        IcmsParams.ParamsCalcIcms pi = p.getParamsCalcIcms();
        double bc = p.getValorProdServ();
        if (pi.getModalidadeIcms() == EnumConstModIcms.PAUTA && pi.getValorTabIcms() > 0.0) {
            bc = p.getQuantidadeTotal() * pi.getValorTabIcms();
        }
        if (pi.getIncluiDesconto() == EnumConstantsMentorSimNao.SIM) {
            bc -= p.getValorDesconto();
        }
        if (isIpiNaBase(p)) {
            bc += p.getIpiCalculado().getValorIpiTotal();
        }
        if (pi.getIncluirIcmsDispensado() == EnumConstantsMentorSimNao.SIM) {
            bc -= p.getValorIcmsDispensado();
        }
        if (p.getTipoCfop() == EnumConstCfop.CFOP_IMPORTACAO) {
            double indice = pi.getIndiceCalcImportacao() > 0.0 ? pi.getIndiceCalcImportacao() : 1.0;
            bc = bc / indice;
        }
        return bc;
    }

    /**
     * The IPI enters the ICMS base when the IPI says so, or on a sale to a final consumer.
     */
    private static boolean isIpiNaBase(IcmsParams p) {
        if (p.getIpiCalculado() == null) {
            return false;
        }
        return p.getIpiCalculado().getValorIpiCompoeBCICMS() > 0.0 || p.getConsumidorFinal() == EnumConstantsMentorSimNao.SIM;
    }

    private static double getAcessorios(IcmsParams p) {
        IcmsParams.ParamsCalcIcms pi = p.getParamsCalcIcms();
        double acess = 0.0;
        if (pi.getIncluiDespAcess() == EnumConstantsMentorSimNao.SIM) {
            acess += p.getValorDespAcessorias();
        }
        if (pi.getIncluiFrete() == EnumConstantsMentorSimNao.SIM) {
            acess += p.getValorFrete();
        }
        if (pi.getIncluiSeguro() == EnumConstantsMentorSimNao.SIM) {
            acess += p.getValorSeguro();
        }
        return acess;
    }

    /**
     * The rate typed on the model, the product's (same state) or the interstate one.
     */
    private static double getAliquota(IcmsParams p) {
        IcmsParams.ParamsCalcIcms pi = p.getParamsCalcIcms();
        EnumConstTipoAliquotaIcms tipo = pi.getTipoAliquotaIcms();
        if (tipo == EnumConstTipoAliquotaIcms.ALIQ_ICMS_INFORMADA) {
            return pi.getAliquotaIcms();
        }
        if (tipo == EnumConstTipoAliquotaIcms.ALIQ_ICMS_PRODUTO) {
            return pi.getAliquotaProduto();
        }
        if (tipo == EnumConstTipoAliquotaIcms.ALIQ_ICMS_INTERESTADUAL) {
            return pi.getAliquotaOrigemDestino();
        }
        if (tipo == EnumConstTipoAliquotaIcms.ALIQ_ICMS_SEM_INCIDENCIA) {
            return 0.0;
        }
        return p.getUfOrigem() == p.getUfDestino() ? pi.getAliquotaProduto() : pi.getAliquotaOrigemDestino();
    }

    /**
     * Taxes base + accessories at the rate. A reduction takes its percentage off the products
     * (and off the accessories too when the model says so); the part reduced is exempt and, when
     * the model treats relieved ICMS, its ICMS is the relieved amount. Example: 1000 + 100
     * freight, 20% reduction of the products at 18%: base 900, ICMS 162, exempt 200, relieved 36.
     */
    private static void tributar(IcmsParams p, IcmsCalculado c, double base, double acess, double aliquota, double percRed) {
        IcmsParams.ParamsCalcIcms pi = p.getParamsCalcIcms();
        boolean reduzAcessorios = pi.getIncluiDespAcessCalcRed() == EnumConstantsMentorSimNao.SIM;
        double reduzivel = reduzAcessorios ? base + acess : base;
        double vrReduz = percRed > 0.0 ? reduzivel * percRed / 100.0 : 0.0;
        double bc = base + acess - vrReduz;
        c.setBaseCalculoIcms(bc);
        c.setValorIcmsTributado(bc);
        c.setAliquotaIcms(aliquota);
        c.setValorIcms(bc * aliquota / 100.0);
        if (vrReduz > 0.0) {
            c.setValorIcmsIsento(vrReduz);
            if (pi.getTipoIcmsDispensado() != null) {
                c.setValorIcmsDispensado(vrReduz * aliquota / 100.0);
            }
        }
    }

    /**
     * Sale to the Suframa free-trade areas: the ICMS is relieved at the customer's relief rate
     * (or at the item's rate when none is set), over the products and the accessories flagged.
     */
    private static void calcularDesoneracaoSuframa(IcmsParams p, IcmsCalculado c, double aliquota) {
        if (p.getCalcularIcmsDesoneradoSuframa() != EnumConstantsMentorSimNao.SIM) {
            return;
        }
        double bc = p.getValorProdServ() - p.getValorDesconto();
        if (p.getIncluiDespAcessDesoneracao() == EnumConstantsMentorSimNao.SIM) {
            bc += p.getValorDespAcessorias();
        }
        if (p.getIncluiFreteDesoneracao() == EnumConstantsMentorSimNao.SIM) {
            bc += p.getValorFrete();
        }
        if (p.getIncluiSeguroDesoneracao() == EnumConstantsMentorSimNao.SIM) {
            bc += p.getValorSeguro();
        }
        double perc = p.getPercIcmsSuframa() > 0.0 ? p.getPercIcmsSuframa() : aliquota;
        c.setValorIcmsDispensado(bc * perc / 100.0);
    }

    private static void creditoSimples(IcmsParams p, IcmsCalculado c, double base) {
        double aliq = p.getParamsCalcIcms().getAliquotaSimples();
        c.setAliquotaIcmsSimples(aliq);
        c.setValorIcmsSimples(base * aliq / 100.0);
    }

    /**
     * ICMS ST. The base starts at the products (or at the presumed base, net of the Suframa
     * reliefs), takes the flagged discount and adds the flagged expenses, freight, insurance, IPI
     * and passed-on freight, then loses the ST reduction. With margin (MVA): base x index less the
     * standard discount, at the ST rate, less the own ICMS. With the state table price: quantity x
     * table price. With a rate difference: the ST rate less the own rate over the base (single
     * base), or the own ICMS removed and the base grossed up at the ST rate (double base). A
     * negative amount becomes 0.
     */
    private static void calcularST(IcmsParams p, IcmsCalculado c, double icmsProprio) throws ExceptionImpostoIcms {
        IcmsParams.ParamsCalcST st = p.getParamsCalcST();
        if (st == null || st.getTipoCalcIcmsST() == null || st.getTipoCalcIcmsST() == EnumConstTipoCalcIcmsST.NAO_CALCULAR
                || st.getModFiscalDifalST() == EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_NAO_INC_ICMSST) {
            return;
        }
        if (isSimplesNacional(p) && c.getAliquotaIcms() > 0.0) {
            icmsProprio = c.getBaseCalculoIcms() * c.getAliquotaIcms() / 100.0;
        }
        double aliquotaST = st.getAliquotaIcmsST();
        if (st.getModalidadeIcmsST() == EnumConstModIcmsST.PRECO_TAB_MAX_SUG) {
            double bcTab = p.getQuantidadeTotal() * st.getValorTabIcmsST();
            double valor = aliquotaST > 0.0 ? bcTab * aliquotaST / 100.0 - icmsProprio : bcTab;
            c.setBaseCalculoIcmsST(aliquotaST > 0.0 ? bcTab : p.getQuantidadeTotal());
            c.setAliquotaIcmsST(aliquotaST > 0.0 ? aliquotaST : st.getValorTabIcmsST());
            c.setValorIcmsST(Math.max(valor, 0.0));
            calcularFCPST(p, c);
            return;
        }
        double bc0 = st.getCalcularIcmsPresumidoST() == EnumConstantsMentorSimNao.SIM ? getBasePresumida(p) : p.getValorProdServ();
        if (st.getIncluiDescontoST() == EnumConstantsMentorSimNao.SIM) {
            bc0 -= p.getValorDesconto();
        }
        if (st.getIncluiDespAcessST() == EnumConstantsMentorSimNao.SIM) {
            bc0 += p.getValorDespAcessorias();
        }
        if (st.getIncluiFreteST() == EnumConstantsMentorSimNao.SIM) {
            bc0 += p.getValorFrete();
        }
        if (st.getIncluiSeguroST() == EnumConstantsMentorSimNao.SIM) {
            bc0 += p.getValorSeguro();
        }
        if (st.getIncluiIPIST() == EnumConstantsMentorSimNao.SIM && p.getIpiCalculado() != null) {
            bc0 += p.getIpiCalculado().getValorIpiTotal();
        }
        bc0 += st.getValorFreteRepasse();
        bc0 = UtilImpostos.reduzir(bc0, st.getPercReducaoST());

        double bcST;
        double valorST;
        EnumConstModFiscalDifalST difal = st.getModFiscalDifalST();
        if (difal == EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_DIFAL_BASE_SIMPLES
                || difal == EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_DIFAL_BASE_DUPLA) {
            if (aliquotaST <= 0.0) {
                aliquotaST = getAliquotaInternaDestino(p);
            }
            if (difal == EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_DIFAL_BASE_SIMPLES) {
                bcST = bc0;
                valorST = bc0 * (aliquotaST - c.getAliquotaIcms()) / 100.0;
            } else {
                bcST = (bc0 - icmsProprio) / (1.0 - aliquotaST / 100.0);
                valorST = bcST * aliquotaST / 100.0 - icmsProprio;
            }
        } else {
            double indice = st.getIndiceAlteracaoST() > 0.0 ? st.getIndiceAlteracaoST() : 1.0;
            bcST = bc0 * indice - bc0 * st.getDescontoPadraoST() / 100.0;
            bcST = UtilImpostos.arredondar(bcST, p.getTipoArredondamento());
            valorST = bcST * aliquotaST / 100.0 - icmsProprio;
            if (st.getCalcularIcmsPresumidoST() == EnumConstantsMentorSimNao.SIM) {
                double aliqInterestadual = p.getParamsCalcIcms().getAliquotaOrigemDestino();
                if (st.getTipoCalcIcmsST() == EnumConstTipoCalcIcmsST.CALCULAR_CATEGORIA) {
                    // Into Amapá the interstate ICMS over the base net of PIS/COFINS is also credited.
                    if (p.getUfDestino() == EnumConstUF.AP) {
                        double bcPisCofins = UtilImpostos.arredondar(p.getValorProdServ() - p.getValorProdServ() * (p.getAliqPisSuf() + p.getAliqCofinsSuf()) / 100.0, p.getTipoArredondamento());
                        valorST -= UtilImpostos.arredondar(bcPisCofins * aliqInterestadual / 100.0, p.getTipoArredondamento());
                    }
                } else {
                    valorST -= bc0 * aliqInterestadual / 100.0;
                }
            }
        }
        c.setIndiceAlteracaoST(st.getIndiceAlteracaoST());
        c.setValorDescontoPadraoST(st.getDescontoPadraoST());
        c.setAliquotaIcmsST(aliquotaST);
        c.setBaseCalculoIcmsST(bcST);
        c.setValorIcmsST(Math.max(valorST, 0.0));
        calcularFCPST(p, c);
    }

    /**
     * Products net of the PIS/COFINS and ICMS reliefs and grossed up by the IPI relief, each step
     * rounded to 2 places. Example: 1000 with 9.25% PIS/COFINS gives 907.50, then 10% ICMS 816.75.
     */
    private static double getBasePresumida(IcmsParams p) {
        double bc = p.getValorProdServ();
        bc = UtilImpostos.arredondar(bc - bc * (p.getAliqPisSuf() + p.getAliqCofinsSuf()) / 100.0, p.getTipoArredondamento());
        bc = UtilImpostos.arredondar(bc - bc * p.getAliqIcmsSuf() / 100.0, p.getTipoArredondamento());
        bc = UtilImpostos.arredondar(bc + bc * p.getAliqIpiSuf() / 100.0, p.getTipoArredondamento());
        return bc;
    }

    /**
     * Internal rate of the destination state: the product's own rate for the state, else the
     * NCM's.
     */
    private static double getAliquotaInternaDestino(IcmsParams p) throws ExceptionImpostoIcms {
        IcmsParams.ParamsCalcIcms pi = p.getParamsCalcIcms();
        for (IcmsParams.AliquotasEstaduaisProduto a : pi.getAliquotasEstaduaisProduto()) {
            if (a.getUf() == p.getUfDestino() && a.getAliquota() != null) {
                return a.getAliquota();
            }
        }
        for (IcmsParams.AliquotasEstaduaisNcm a : pi.getAliquotasEstaduaisNcm()) {
            if (a.getUf() == p.getUfDestino() && a.getAliquota() != null && (a.getNcm() == null || a.getNcm().equals(p.getNcm()))) {
                return a.getAliquota();
            }
        }
        throw new ExceptionImpostoIcms(EnumExcepImpostoIcms.ALIQUOTA_INTERESTADUAL_NAO_CADASTRADA, p.getNomeProduto(), p.getNcm());
    }

    /**
     * Issuers under the Simples Nacional (CRT 1, 2 when over the sub-limit, 4 for MEI) use the
     * CSOSN codes.
     */
    private static boolean isSimplesNacional(IcmsParams p) {
        EnumConstRegimeTributario crt = p.getRegimeTributario();
        return crt != null && (crt.value == 1 || crt.value == 2 || crt.value == 4);
    }

    /**
     * FCP exists from NF-e 4.00 on, unless the model or the state turns it off.
     */
    private static boolean isCalculaFCP(IcmsParams p) {
        if (p.getVersaoNFe() != null && p.getVersaoNFe().ordinal() < EnumConstNFeVersao.VERSAO_4_00.ordinal()) {
            return false;
        }
        return p.getNaoCalcularFCP() != EnumConstantsMentorSimNao.SIM
                && p.getParamsCalcIcms().getTipoAliquotaFCP() != EnumConstTipoAliquotaFCP.NAO_CALCULAR_FCP;
    }

    private static void calcularFCP(IcmsParams p, IcmsCalculado c) {
        double aliq = p.getParamsCalcIcms().getAliquotaFCP();
        if (isCalculaFCP(p) && aliq > 0.0 && c.getValorIcms() > 0.0) {
            c.setAliquotaFCP(aliq);
            c.setBaseCalculoFCP(c.getBaseCalculoIcms());
            c.setValorFCP(c.getBaseCalculoIcms() * aliq / 100.0);
        }
    }

    private static void calcularFCPST(IcmsParams p, IcmsCalculado c) {
        double aliq = p.getParamsCalcIcms().getAliquotaFCPUF();
        if (isCalculaFCP(p) && aliq > 0.0 && c.getBaseCalculoIcmsST() > 0.0 && c.getValorIcmsST() > 0.0) {
            c.setAliquotaFCPST(aliq);
            c.setBaseCalculoFCPST(c.getBaseCalculoIcmsST());
            c.setValorFCPST(c.getBaseCalculoIcmsST() * aliq / 100.0);
        }
    }

    /**
     * ST charged in an earlier operation: the FCP retained with it, over the retained ST base.
     */
    private static void calcularFCPSTRetido(IcmsParams p, IcmsCalculado c) {
        IcmsParams.ParamsCalcST st = p.getParamsCalcST();
        double aliq = p.getParamsCalcIcms().getAliquotaFCPUF();
        if (st != null && isCalculaFCP(p) && aliq > 0.0 && st.getValorBCSTRetido() > 0.0) {
            c.setAliquotaFCPSTRetido(aliq);
            c.setBaseCalculoFCPSTRetido(st.getValorBCSTRetido());
            c.setValorFCPSTRetidos(st.getValorBCSTRetido() * aliq / 100.0);
        }
    }

    /**
     * IPI outside the base and the ST may be shown in the "outros" column, as the company's
     * accounting options ask.
     */
    private static void embutirOutros(IcmsParams p, IcmsCalculado c) {
        boolean embutirIpi = p.getEmbutirIpiBCIcms() == EnumConstantsMentorSimNao.SIM
                || p.getParamsCalcIcms().getEmbutirIpiIcmsOutros() == EnumConstantsMentorSimNao.SIM;
        if (embutirIpi && p.getIpiCalculado() != null && !isIpiNaBase(p)) {
            c.setValorIcmsOutros(c.getValorIcmsOutros() + p.getIpiCalculado().getValorIpiTotal());
        }
        if (p.getEmbutirIcmsSTBCIcms() == EnumConstantsMentorSimNao.SIM) {
            c.setValorIcmsOutros(c.getValorIcmsOutros() + c.getValorIcmsST());
        }
    }

    private static void arredondar(IcmsParams p, IcmsCalculado c) {
        c.setBaseCalculoIcms(arredondarValor(p, c.getBaseCalculoIcms()));
        c.setValorIcms(arredondarValor(p, c.getValorIcms()));
        c.setValorIcmsTributado(arredondarValor(p, c.getValorIcmsTributado()));
        c.setValorIcmsIsento(arredondarValor(p, c.getValorIcmsIsento()));
        c.setValorIcmsOutros(arredondarValor(p, c.getValorIcmsOutros()));
        c.setValorIcmsSemAprov(arredondarValor(p, c.getValorIcmsSemAprov()));
        c.setValorIcmsDispensado(arredondarValor(p, c.getValorIcmsDispensado()));
        c.setValorIcmsSimples(arredondarValor(p, c.getValorIcmsSimples()));
        c.setBaseCalculoIcmsST(arredondarValor(p, c.getBaseCalculoIcmsST()));
        c.setValorIcmsST(arredondarValor(p, c.getValorIcmsST()));
        c.setBaseCalculoFCP(arredondarValor(p, c.getBaseCalculoFCP()));
        c.setValorFCP(arredondarValor(p, c.getValorFCP()));
        c.setBaseCalculoFCPST(arredondarValor(p, c.getBaseCalculoFCPST()));
        c.setValorFCPST(arredondarValor(p, c.getValorFCPST()));
        c.setBaseCalculoFCPSTRetido(arredondarValor(p, c.getBaseCalculoFCPSTRetido()));
        c.setValorFCPSTRetidos(arredondarValor(p, c.getValorFCPSTRetidos()));
    }

    private static double arredondarValor(IcmsParams p, Double v) {
        return UtilImpostos.arredondar(UtilImpostos.nvl(v), p.getTipoArredondamento());
    }
}
