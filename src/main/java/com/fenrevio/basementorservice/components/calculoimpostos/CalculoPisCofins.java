/*
 * Computes PIS and COFINS for one item, both the normal and the ST amounts, and returns them in a
 * map keyed by the public string constants. The constructor fixes which optional amounts enter the
 * tax base and sets the minimum amounts. calculoPisCofins builds the base once with getBC, fills
 * every key with 0.0, runs the ST step and then the normal step chosen by the incidence code, and
 * finally applies the minimums and rounds. Both steps write into the same map, so the normal step,
 * which runs second, can overwrite values the ST step wrote.
 */
package com.fenrevio.basementorservice.components.calculoimpostos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.HashMap;

/**
 * <p>
 * Essa classe faz calculo relacionado aos impostos de PIS e COFINS.<br>
 * Contabiliza os valores de:<br>
 * <ul>
 * <li>PIS</li>
 * <li>COFINS</li>
 * <li>PIS ST</li>
 * <li>COFINS ST</li>
 * </ul>
 * </p>
 */
public class CalculoPisCofins {

    /**
     * Keys of the map returned by calculoPisCofins, each holding a Double. The rate keys hold
     * percentages rounded to 4 decimals. The value and base keys hold amounts rounded to 2
     * decimals.
     */
    public static final String ALIQUOTA_PIS = "aliquotaPis";
    public static final String ALIQUOTA_COFINS = "aliquotaCofins";
    public static final String ALIQUOTA_PIS_ST = "aliquotaPisSt";
    public static final String ALIQUOTA_COFINS_ST = "aliquotaCofinsSt";
    public static final String VALOR_PIS = "valorPis";
    public static final String VALOR_PIS_ST = "valorPisSt";
    public static final String VALOR_COFINS = "valorCofins";
    public static final String VALOR_COFINS_ST = "valorCofinsSt";
    public static final String VALOR_BC_COFINS = "valorBCCofins";
    public static final String VALOR_BC_PIS = "valorBCPis";
    public static final String VALOR_BC_COFINS_ST = "valorBCCofinsSt";
    public static final String VALOR_BC_PIS_ST = "valorBCPisSt";

    /**
     * Per-unit rates, written only by the quantity-based calculation and rounded to 4 decimals.
     * Every other path leaves them at 0.0.
     */
    public static final String ALIQUOTA_PIS_QTDE = "aliquotaPisQtde";
    public static final String ALIQUOTA_COFINS_QTDE = "aliquotaCofinsQtde";

    /**
     * Flags read by getBC. For these four, a null flag counts the same as SIM, so the amount goes
     * into the base unless the flag is set to some other value.
     */
    private final EnumConstantsMentorSimNao incluirSeguroBC;
    private final EnumConstantsMentorSimNao incluirFreteBC;
    private final EnumConstantsMentorSimNao incluirDespAcessBC;
    private final EnumConstantsMentorSimNao incluirDescontoBC;
    /**
     * A computed value below its minimum becomes 0.0 before rounding, and null turns the check
     * off. valorMinCofins covers both COFINS and COFINS ST, and valorMinPis covers both PIS and
     * PIS ST.
     */
    private final Double valorMinCofins;
    private final Double valorMinPis;
    /**
     * Unlike the four flags above, these count only when exactly SIM, so null leaves the amount
     * out of the base. getBC subtracts the three ICMS amounts and adds valorIpiObservacao.
     */
    private final EnumConstantsMentorSimNao incluirValorIcmsBC;
    private final EnumConstantsMentorSimNao incluirValorIcmsDesoneradoBC;
    private final EnumConstantsMentorSimNao incluirValorIcmsSemAproveitamentoBC;
    private final EnumConstantsMentorSimNao incluirValorIpiObservacaoBC;

    /**
     * Only stores the configuration. Every field is final, so one instance keeps the same base
     * rules and minimums across any number of calculoPisCofins calls.
     */
    public CalculoPisCofins(EnumConstantsMentorSimNao incluirSeguroBC, EnumConstantsMentorSimNao incluirFreteBC,
                            EnumConstantsMentorSimNao incluirDespAcessBC, EnumConstantsMentorSimNao incluirDescontoBC,
                            Double valorMinCofins, Double valorMinPis,
                            EnumConstantsMentorSimNao incluirValorIcmsBC, EnumConstantsMentorSimNao incluirValorIcmsDesoneradoBC,
                            EnumConstantsMentorSimNao incluirValorIcmsSemAproveitamentoBC, EnumConstantsMentorSimNao incluirValorIpiObservacaoBC) {
        this.incluirSeguroBC = incluirSeguroBC;
        this.incluirFreteBC = incluirFreteBC;
        this.incluirDespAcessBC = incluirDespAcessBC;
        this.incluirDescontoBC = incluirDescontoBC;
        this.valorMinCofins = valorMinCofins;
        this.valorMinPis = valorMinPis;
        this.incluirValorIcmsBC = incluirValorIcmsBC;
        this.incluirValorIcmsDesoneradoBC = incluirValorIcmsDesoneradoBC;
        this.incluirValorIcmsSemAproveitamentoBC = incluirValorIcmsSemAproveitamentoBC;
        this.incluirValorIpiObservacaoBC = incluirValorIpiObservacaoBC;
    }

    /**
     * Calcula os valores correspondentes aos impostos de pis e cofins.
     *
     * @param calcularPisNormal      se calcula ou não o PIS.
     * @param calcularPisSt          se calcula ou não o PIS St.
     * @param calcularCofinsNormal   se calcula ou não o Cofins.
     * @param calcularCofinsSt       se calcula ou não o Cofins St.
     * @param inc                    modelo de incidencia.
     * @param aliquotaPis            de pis para base normal.
     * @param aliquotaPisST          de pis para base ST.
     * @param aliquotaCofins         de cofins para base normal.
     * @param aliquotaCofinsST       de cofins para base ST.
     * @param valorFrete             a ser somando.
     * @param valorSeguro            a ser somando.
     * @param valorDespAcess         a ser somando.
     * @param valorDesconto          a ser subtraído.
     * @param vrProdServ             a ser usado
     * @param tributadoPorQtde       para cálculos por unidade;
     * @param qtdeTotal              total de um produto considerando unidades padrão.
     * @param aliquotaPisQtde        de PIS por unidade padrão de produto.
     * @param aliquotaCofinsQtde     de COFINS por unidade padrão de produto.
     * @param modoArredondamento     sistema.
     * @param valorIcms              para reduzir a base de cálculo PIS e COFINS
     * @param valorIcmsDesonerado    para reduzir a base de cálculo PIS e COFINS
     * @param valorIcmsSemAproveitamento para reduzir a base de cálculo PIS e COFINS
     * @param valorIpiObservacao     para aumentar a base de cálculo PIS e COFINS
     * @param produto                relacionado ao cálculo.
     * @param modeloFiscalPisCofins  a ser obedecido
     * @return os valores a serem lançados nos pais.
     * @throws ExceptionInvalidData se algumas configurações causarem erro em cálculos.
     */
    public HashMap calculoPisCofins(EnumConstantsMentorSimNao calcularPisNormal, EnumConstantsMentorSimNao calcularPisSt,
                                    EnumConstantsMentorSimNao calcularCofinsNormal, EnumConstantsMentorSimNao calcularCofinsSt,
                                    IncidenciaPisCofins inc, Double aliquotaPis, Double aliquotaPisST, Double aliquotaCofins, Double aliquotaCofinsST,
                                    double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ,
                                    int modoArredondamento,
                                    Short tributadoPorQtde, Double qtdeTotal, Double aliquotaPisQtde, Double aliquotaCofinsQtde,
                                    Double valorIcms, Double valorIcmsDesonerado, Double valorIcmsSemAproveitamento, Double valorIpiObservacao,
                                    Produto produto, ModeloFiscalPisCofins modeloFiscalPisCofins) throws ExceptionInvalidData {

        // The base is computed once and shared by the ST step and the percentage path of the
        // normal step. The quantity path ignores it and records a base of 0.0 instead.
        double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
                valorIcms, valorIcmsDesonerado, valorIcmsSemAproveitamento, valorIpiObservacao);
        // Every normal value, base and quantity rate starts at 0.0, so the casts and rounding
        // below get a number even when a calculation branch is skipped. The ST rates are
        // included in these defaults.
        HashMap valores = new HashMap();
        valores.put(ALIQUOTA_COFINS_ST, 0.0);
        valores.put(ALIQUOTA_PIS_ST, 0.0);
        valores.put(VALOR_BC_COFINS, 0.0);
        valores.put(VALOR_BC_COFINS_ST, 0.0);
        valores.put(VALOR_BC_PIS, 0.0);
        valores.put(VALOR_BC_PIS_ST, 0.0);
        valores.put(VALOR_COFINS, 0.0);
        valores.put(VALOR_COFINS_ST, 0.0);
        valores.put(VALOR_PIS, 0.0);
        valores.put(VALOR_PIS_ST, 0.0);
        valores.put(ALIQUOTA_COFINS, 0.0);
        valores.put(ALIQUOTA_PIS, 0.0);
        valores.put(ALIQUOTA_COFINS_QTDE, 0.0);
        valores.put(ALIQUOTA_PIS_QTDE, 0.0);

        // ST runs first. When an ST flag is SIM, the ST step zeroes the matching normal value, but
        // calculoPisCofinsNormal runs next and writes VALOR_PIS or VALOR_COFINS again whenever the
        // normal flag is SIM and the incidence code leads to a calculation.
        calculoPisCofinsST(calcularPisSt, calcularCofinsSt, baseCalculo, aliquotaPisST, aliquotaCofinsST, valores);
        calculoPisCofinsNormal(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores,
                inc, tributadoPorQtde, qtdeTotal, aliquotaPisQtde, aliquotaCofinsQtde, produto, modeloFiscalPisCofins);

        // Rates are rounded to 4 decimals with the caller's modoArredondamento, which is passed
        // straight to ToolFormatter.
        valores.put(ALIQUOTA_PIS, ToolFormatter.arrredondarNumero((Double) valores.get(ALIQUOTA_PIS), 4, modoArredondamento));
        valores.put(ALIQUOTA_COFINS, ToolFormatter.arrredondarNumero((Double) valores.get(ALIQUOTA_COFINS), 4, modoArredondamento));
        valores.put(ALIQUOTA_PIS_ST, ToolFormatter.arrredondarNumero((Double) valores.get(ALIQUOTA_PIS_ST), 4, modoArredondamento));
        valores.put(ALIQUOTA_COFINS_ST, ToolFormatter.arrredondarNumero((Double) valores.get(ALIQUOTA_COFINS_ST), 4, modoArredondamento));
        // The minimum is compared with the unrounded value. For example, a minimum of 10.0 against
        // a computed 9.996 gives 0.00, not 10.00. The cast cannot produce null here, because every
        // key was given 0.0 before the steps ran.
        Double valorPis = (Double) valores.get(VALOR_PIS);
        if (valorMinPis != null && valorPis < valorMinPis) {
            valorPis = 0.0;
        }
        valores.put(VALOR_PIS, ToolFormatter.arrredondarNumero(valorPis, 2, modoArredondamento));
        // The variable is reused for the ST value, which is checked against the same valorMinPis
        // as normal PIS.
        valorPis = (Double) valores.get(VALOR_PIS_ST);
        if (valorMinPis != null && valorPis < valorMinPis) {
            valorPis = 0.0;
        }
        valores.put(VALOR_PIS_ST, ToolFormatter.arrredondarNumero(valorPis, 2, modoArredondamento));
        // The same minimum-then-round sequence for COFINS, using valorMinCofins. A value exactly
        // equal to the minimum is kept, because the test is strictly less-than.
        Double valorCofins = (Double) valores.get(VALOR_COFINS);
        if (valorMinCofins != null && valorCofins < valorMinCofins) {
            valorCofins = 0.0;
        }
        valores.put(VALOR_COFINS, ToolFormatter.arrredondarNumero(valorCofins, 2, modoArredondamento));
        // COFINS ST goes through the same valorMinCofins check as normal COFINS.
        valorCofins = (Double) valores.get(VALOR_COFINS_ST);
        if (valorMinCofins != null && valorCofins < valorMinCofins) {
            valorCofins = 0.0;
        }
        valores.put(VALOR_COFINS_ST, ToolFormatter.arrredondarNumero(valorCofins, 2, modoArredondamento));
        // Bases are rounded to 2 decimals only after the values were computed from the unrounded
        // base, so a value is not always the rounded base times the rate. Bases no step touched
        // stay at 0.0.
        valores.put(VALOR_BC_COFINS, ToolFormatter.arrredondarNumero((Double) valores.get(VALOR_BC_COFINS), 2, modoArredondamento));
        valores.put(VALOR_BC_PIS, ToolFormatter.arrredondarNumero((Double) valores.get(VALOR_BC_PIS), 2, modoArredondamento));
        valores.put(VALOR_BC_COFINS_ST, ToolFormatter.arrredondarNumero((Double) valores.get(VALOR_BC_COFINS_ST), 2, modoArredondamento));
        valores.put(VALOR_BC_PIS_ST, ToolFormatter.arrredondarNumero((Double) valores.get(VALOR_BC_PIS_ST), 2, modoArredondamento));
        valores.put(ALIQUOTA_PIS_QTDE, ToolFormatter.arrredondarNumero((Double) valores.get(ALIQUOTA_PIS_QTDE), 4, modoArredondamento));
        valores.put(ALIQUOTA_COFINS_QTDE, ToolFormatter.arrredondarNumero((Double) valores.get(ALIQUOTA_COFINS_QTDE), 4, modoArredondamento));

        // Worked trace: suppose vrProdServ 1000, desconto 100 and frete 50 with null flags, and
        // ICMS 180 with its flag SIM. The base is 770. With incidence code 1, normal flags SIM and
        // rates 1.65 and 7.6, PIS is 12.705 before rounding and COFINS is 58.52. Both bases become
        // 770.00.
        return valores;
    }

    /**
     * Percentage calculation, used for most incidence codes. For each tax whose flag is exactly
     * SIM it writes the value (base times rate / 100), the rate, and the unrounded base. A null
     * rate becomes 0.0, so the value is 0.0 but the base is still recorded.
     */
    private void calculoPisCofinsTrib(
            EnumConstantsMentorSimNao calcularPisNormal, EnumConstantsMentorSimNao calcularCofinsNormal,
            Double baseCalculo, Double aliquotaPis, Double aliquotaCofins, HashMap valores) {

        if (calcularCofinsNormal == EnumConstantsMentorSimNao.SIM) {
            if (aliquotaCofins == null) {
                aliquotaCofins = 0.0;
            }
            // Example: base 770 and rate 7.6 give 770 * 0.076 = 58.52. Rounding happens later in
            // calculoPisCofins, not here.
            double vrCofins = baseCalculo * (aliquotaCofins / 100);
            valores.put(CalculoPisCofins.VALOR_COFINS, vrCofins);
            valores.put(CalculoPisCofins.ALIQUOTA_COFINS, aliquotaCofins);
            valores.put(VALOR_BC_COFINS, baseCalculo);
        }
        if (calcularPisNormal == EnumConstantsMentorSimNao.SIM) {
            if (aliquotaPis == null) {
                aliquotaPis = 0.0;
            }
            double vrPis = baseCalculo * (aliquotaPis / 100);
            valores.put(CalculoPisCofins.VALOR_PIS, vrPis);
            valores.put(CalculoPisCofins.ALIQUOTA_PIS, aliquotaPis);
            valores.put(VALOR_BC_PIS, baseCalculo);
        }
    }

    /**
     * Quantity calculation, used only for incidence code 3. Each value is qtdeTotal times the
     * per-unit rate, and the base key is set to 0.0 because the value does not depend on it. When
     * a normal flag is SIM, a tributadoPorQtde of 0 throws ExceptionInvalidData with the product
     * and the fiscal model. With both flags SIM, COFINS is checked first.
     */
    private void calculoPisCofins03(
            EnumConstantsMentorSimNao calcularPisNormal, EnumConstantsMentorSimNao calcularCofinsNormal,
            Double baseCalculo, Double aliquotaPisQtde, Double aliquotaCofinsQtde, HashMap valores,
            Short tributadoPorQtde, Double qtdeTotal, Produto produto, ModeloFiscalPisCofins modeloFiscalPisCofins) throws ExceptionInvalidData {

        if (calcularCofinsNormal == EnumConstantsMentorSimNao.SIM) {
            // The cast is needed because Short.equals is only true for another Short, so a bare 0
            // would never match. A null flag throws NullPointerException here. The PIS branch
            // repeats the same check.
            if (tributadoPorQtde.equals((short) 0)) {
                throw new ExceptionInvalidData("E.ERP.0103.012", new Object[]{produto, modeloFiscalPisCofins});
            }
            // A null per-unit rate becomes 0.0, giving a value of 0.0. qtdeTotal is unboxed by the
            // multiplication, so it must be non-null whenever a flag is SIM.
            if (aliquotaCofinsQtde == null) {
                aliquotaCofinsQtde = 0.0;
            }
            // Example: qtdeTotal 10 and aliquotaCofinsQtde 0.8 give VALOR_COFINS 8.0. The per-unit
            // rate is stored under the QTDE key, and ALIQUOTA_COFINS keeps its default of 0.0.
            valores.put(CalculoPisCofins.VALOR_COFINS, qtdeTotal * aliquotaCofinsQtde);
            valores.put(CalculoPisCofins.ALIQUOTA_COFINS_QTDE, aliquotaCofinsQtde);
            valores.put(CalculoPisCofins.VALOR_BC_COFINS, 0.0);
        }
        if (calcularPisNormal == EnumConstantsMentorSimNao.SIM) {
            if (tributadoPorQtde.equals((short) 0)) {
                throw new ExceptionInvalidData("E.ERP.0103.012", new Object[]{produto, modeloFiscalPisCofins});
            }
            if (aliquotaPisQtde == null) {
                aliquotaPisQtde = 0.0;
            }
            valores.put(CalculoPisCofins.VALOR_PIS, qtdeTotal * aliquotaPisQtde);
            valores.put(CalculoPisCofins.ALIQUOTA_PIS_QTDE, aliquotaPisQtde);
            valores.put(CalculoPisCofins.VALOR_BC_PIS, 0.0);
        }
    }

    /**
     * Picks the normal calculation from the incidence code. If ST has already written VALOR_PIS or
     * VALOR_COFINS, whatever this writes replaces it.
     */
    private void calculoPisCofinsNormal(
            EnumConstantsMentorSimNao calcularPisNormal, EnumConstantsMentorSimNao calcularCofinsNormal,
            Double baseCalculo, Double aliquotaPis, Double aliquotaCofins, HashMap valores, IncidenciaPisCofins inc,
            Short tributadoPorQtde, Double qtdeTotal, Double aliquotaPisQtde, Double aliquotaCofinsQtde,
            Produto produto, ModeloFiscalPisCofins modeloFiscalPisCofins) throws ExceptionInvalidData {

        // inc must be non-null. Codes 1, 2, 49 to 56, 60 to 67, 98 and 99 use the percentage path,
        // and 3 uses the quantity path. Codes 4 to 9 and 70 to 75 compute nothing, so the normal
        // keys keep their 0.0 defaults. Any other code throws.
        switch (Integer.valueOf(inc.getCodigo())) {
            case 1:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 2:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 3:
                calculoPisCofins03(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPisQtde, aliquotaCofinsQtde,
                        valores, tributadoPorQtde, qtdeTotal, produto, modeloFiscalPisCofins);
                break;
            // These codes fall through to one break and leave the map as the ST step left it.
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                break;
            case 49:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 50:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 51:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 52:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 53:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 54:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 55:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 56:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 60:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 61:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 62:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 63:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 64:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 65:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 66:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 67:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            // Like 4 to 9, codes 70 to 75 compute nothing. Each has its own break, but the effect
            // is the same.
            case 70:
                break;
            case 71:
                break;
            case 72:
                break;
            case 73:
                break;
            case 74:
                break;
            case 75:
                break;
            case 98:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            case 99:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, valores);
                break;
            // An unlisted code stops the whole calculation with ExceptionInvalidData carrying inc,
            // and no map is returned.
            default:
                throw new ExceptionInvalidData("E.ERP.0103.013", new Object[]{inc});
        }
    }

    /**
     * ST calculation, run before the normal step on the same base. For each tax whose ST flag is
     * exactly SIM, it zeroes the normal value and writes the ST value, the rate and the base. The
     * null checks are redundant with the SIM comparison, but they leave the outcome unchanged.
     */
    private void calculoPisCofinsST(
            EnumConstantsMentorSimNao calcularPisST, EnumConstantsMentorSimNao calcularCofinsST,
            double baseCalculo, Double aliquotaPisST, Double aliquotaCofinsST, HashMap valores) {

        if (calcularCofinsST != null && calcularCofinsST == EnumConstantsMentorSimNao.SIM) {
            if (aliquotaCofinsST == null) {
                aliquotaCofinsST = 0.0;
            }
            // Example: base 770 and an ST rate of 3.0 give 23.1. A null rate becomes 0.0, so the
            // ST value is 0.0 while the ST base still records 770.
            double vrCofinsSt = baseCalculo * (aliquotaCofinsST / 100);
            valores.put(CalculoPisCofins.VALOR_COFINS, 0.0);
            valores.put(CalculoPisCofins.VALOR_COFINS_ST, vrCofinsSt);
            valores.put(CalculoPisCofins.ALIQUOTA_COFINS_ST, aliquotaCofinsST);
            valores.put(VALOR_BC_COFINS_ST, baseCalculo);
        }
        if (calcularPisST != null && calcularPisST == EnumConstantsMentorSimNao.SIM) {
            if (aliquotaPisST == null) {
                aliquotaPisST = 0.0;
            }
            double vrPisSt = baseCalculo * (aliquotaPisST / 100);
            valores.put(CalculoPisCofins.VALOR_PIS, 0.0);
            valores.put(CalculoPisCofins.VALOR_PIS_ST, vrPisSt);
            valores.put(CalculoPisCofins.ALIQUOTA_PIS_ST, aliquotaPisST);
            valores.put(VALOR_BC_PIS_ST, baseCalculo);
        }
    }

    /**
     * Builds the shared base from vrProdServ. desconto is subtracted and despesas, frete and
     * seguro are added, each when its flag is null or SIM. The three ICMS amounts are subtracted
     * and valorIpiObservacao is added, each only when its flag is SIM.
     */
    private double getBC(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro,
                         double valorIcms, double valorIcmsDesonerado, double valorIcmsSemAproveitamento, double valorIpiObservacao) {
        double bc = vrProdServ;
        // Example: vrProdServ 1000, desconto 100, despesas 0, frete 50 and seguro 0, with all four
        // flags null, give 950 at this stage.
        if (incluirDescontoBC == null || incluirDescontoBC == EnumConstantsMentorSimNao.SIM) {
            bc = bc - valorDesconto;
        }
        if (incluirDespAcessBC == null || incluirDespAcessBC == EnumConstantsMentorSimNao.SIM) {
            bc = bc + valorDespAcess;
        }
        if (incluirFreteBC == null || incluirFreteBC == EnumConstantsMentorSimNao.SIM) {
            bc = bc + valorFrete;
        }
        if (incluirSeguroBC == null || incluirSeguroBC == EnumConstantsMentorSimNao.SIM) {
            bc = bc + valorSeguro;
        }

        // These four are skipped on a null flag, the reverse of the defaults above. Continuing the
        // example, ICMS 180 with its flag SIM gives 950 - 180 = 770.
        if (incluirValorIcmsBC != null && incluirValorIcmsBC == EnumConstantsMentorSimNao.SIM) {
            bc = bc - valorIcms;
        }
        if (incluirValorIcmsDesoneradoBC != null && incluirValorIcmsDesoneradoBC == EnumConstantsMentorSimNao.SIM) {
            bc = bc - valorIcmsDesonerado;
        }
        if (incluirValorIcmsSemAproveitamentoBC != null && incluirValorIcmsSemAproveitamentoBC == EnumConstantsMentorSimNao.SIM) {
            bc = bc - valorIcmsSemAproveitamento;
        }
        if (incluirValorIpiObservacaoBC != null && incluirValorIpiObservacaoBC == EnumConstantsMentorSimNao.SIM) {
            bc = bc + valorIpiObservacao;
        }
        // The result is not clamped, so large deductions can make it negative, and the computed
        // values then come out negative too.
        return bc;
    }
}
