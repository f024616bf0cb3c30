/*
 * Computes, for several taxes, the calculation base, rate, reduction percentage and amount, and
 * returns each result as a raw HashMap keyed by the String constants declared in this class. Most
 * methods follow one pattern: the base is the product or service value plus accessory expenses,
 * freight and insurance. A type code then picks one of three outcomes: compute the amount as a
 * percentage of the optionally reduced base, zero every field, or pass the caller's values
 * through. Finally the amount and base are rounded through ToolFormatter. Some methods receive the
 * type code as a parameter and others read it from ModeloFiscal. The methods share no state, so
 * they can be called in any order.
 */
package com.fenrevio.basementorservice.components.calculoimpostos;

import com.fenrevio.basementor.constants.enums.impostos.funrural.EnumConstTipoCalcFunrural;
import com.fenrevio.basementor.constants.enums.impostos.lei10833.EnumConstTipoCalcLei10833;
import com.fenrevio.basementor.constants.enums.impostos.sestsenat.EnumConstTipoCalcSestSenat;
import com.fenrevio.basementor.constants.enums.modelorps.EnumConstTipoISSModeloRPS;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.HashMap;

/**
 * Holds only constants and static methods, so callers use it without creating an instance.
 */
public class CalculoOutrosImpostos {

    /**
     * Map keys written by calculoINSS; VALOR_INSS_NAO_RETIDO receives the computed amount when the
     * type code is 3, and VALOR_INSS receives it when the code is 1.
     */
    public static final String ALIQUOTA_INSS = "aliquotaInss";
    public static final String VALOR_INSS = "valorInss";
    public static final String VALOR_INSS_NAO_RETIDO = "valorInssNaoRetido";
    public static final String PERC_RED_INSS = "percRedInss";
    public static final String BC_INSS = "BCINSS";

    /**
     * Map keys written by calculoIRRF.
     */
    public static final String ALIQUOTA_IRRF = "aliquotaIrrf";
    public static final String VALOR_IRRF = "valorIrrf";
    public static final String BC_IRRF = "bcIrrf";
    public static final String PERC_RED_IRRF = "percRedIRRF";

    /**
     * Map keys written by calculoISS; its pass-through branch does not set PERC_RED_ISS.
     */
    public static final String ALIQUOTA_ISS = "aliquotaIss";
    public static final String VALOR_ISS = "valorIss";
    public static final String BC_ISS = "bcIss";
    public static final String PERC_RED_ISS = "percRedISS";

    /**
     * Map keys written by calculoFunrural.
     */
    public static final String ALIQUOTA_FUNRURAL = "aliquotaFunrural";
    public static final String BC_FUNRURAL = "bcFunrural";
    public static final String VALOR_FUNRURAL = "valorFunrural";
    public static final String PERC_RED_FUNRURAL = "percRedFunrural";

    /**
     * Map keys written by calculoLei10833, together with PERC_RED_LEI10833 declared further down.
     */
    public static final String ALIQUOTA_LEI10833 = "aliquotaLei10833";
    public static final String VALOR_LEI10833 = "valorLei10833";
    public static final String BC_LEI10833 = "bcLei10833";

    /**
     * Map keys written by calculoCIDE, whose base is a quantity and not a money value; there is no
     * reduction key.
     */
    public static final String ALIQUOTA_CIDE = "aliquotaCIDE";
    public static final String VALOR_CIDE = "valorCIDE";
    public static final String BC_CIDE = "bcCIDE";

    public static final String PERC_RED_LEI10833 = "percRedLei10833";

    /**
     * Map keys written by calculoContSoc.
     */
    public static final String ALIQUOTA_CONT_SOC = "aliquotaContSoc";
    public static final String VALOR_CONT_SOC = "valorContSoc";
    public static final String BC_CONT_SOC = "BCContSoc";
    public static final String PERC_RED_CONT_SOC = "percRedContSoc";

    /**
     * Map keys written by calculoOutros.
     */
    public static final String ALIQUOTA_OUTROS = "aliquotaOutros";
    public static final String VALOR_OUTROS = "valorOutros";
    public static final String BC_OUTROS = "BCOutros";
    public static final String PERC_RED_OUTROS = "percRedOutros";

    /**
     * Map keys written by calculoSestSenat.
     */
    public static final String ALIQUOTA_SEST_SENAT = "aliquotaSestSenat";
    public static final String VALOR_SEST_SENAT = "valorSestSenat";
    public static final String PERC_RED_SEST_SENAT = "percRedSestSenat";
    public static final String BC_SEST_SENAT = "BCSestSenat";

    /**
     * Map keys written by calcularValorImpostosPrevistos, which has no reduction step and so no
     * reduction key.
     */
    public static final String BC_IMPOSTO_ESTIMADO = "bcImpostoEstimado";
    public static final String ALIQUOTA_IMPOSTO_ESTIMADA = "aliqImpEstimado";
    public static final String VALOR_IMPOSTOS_ESTIMADO = "vlrImpEstimado";

    /**
     * Map keys written by valoresImpImportacao.
     */
    public static final String BC_IMPOSTO_IMPORTACAO = "bcImpostoImportacao";
    public static final String ALIQUOTA_IMPOSTO_IMPORTACAO = "aliquotaImpostoImportacao";
    public static final String VALOR_IMPOSTO_IMPORTACAO = "valorImpostoImportacao";

    /**
     * Returns the IRRF rate, amount, reduction percentage and base. Code 1 computes them, code 0
     * zeros them, and any other code, including null, passes the caller's values through. A
     * minimum threshold and 2-decimal rounding are applied afterwards in every case.
     */
    public static HashMap calculoIRRF(
            Short tipoIRRF, Double aliquotaIRRF, Double percRedIRRF, Double valorIrrf, Double valorMinimoIrrf,
            double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {
        // Example: product 1000, expenses 50, freight 30, insurance 20 gives a base of 1100.
        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;
        HashMap h = new HashMap<>();
        // Compare the unboxed value because tipoIRRF is a Short wrapper; the null check must come
        // first, or unboxing would throw.
        if (tipoIRRF != null && tipoIRRF.shortValue() == 1) {
            // Null rate or reduction becomes 0.0, so the arithmetic below never unboxes null; a
            // null rate therefore yields an amount of 0.
            aliquotaIRRF = aliquotaIRRF == null ? 0.0 : aliquotaIRRF;
            percRedIRRF = percRedIRRF == null ? 0.0 : percRedIRRF;
            double bcIRRF = 0.0;

            // Only a positive reduction shrinks the base; zero or negative keeps it whole.
            // Example: 10% of 1100 gives 1100 - 110 = 990.
            if (percRedIRRF > 0) {
                bcIRRF = baseCalculo - (baseCalculo * (percRedIRRF / 100.0));
            } else {
                bcIRRF = baseCalculo;
            }
            h.put(ALIQUOTA_IRRF, aliquotaIRRF);
            // The rate is a percentage: 1.5% of 990 gives 14.85.
            h.put(VALOR_IRRF, ((aliquotaIRRF / 100.0) * bcIRRF));
            h.put(PERC_RED_IRRF, percRedIRRF);
            h.put(BC_IRRF, bcIRRF);
        } else if (tipoIRRF != null && tipoIRRF.shortValue() == 0) {
            // Every value is zeroed, including the base, so the output shows the tax as not
            // applying.
            h.put(ALIQUOTA_IRRF, 0.0);
            h.put(VALOR_IRRF, 0.0);
            h.put(PERC_RED_IRRF, 0.0);
            h.put(BC_IRRF, 0.0);
        } else {
            // Rate, amount and reduction are copied as given, even if null, while the base is the
            // unreduced sum; the reduction is recorded but not applied.
            h.put(ALIQUOTA_IRRF, aliquotaIRRF);
            h.put(VALOR_IRRF, valorIrrf);
            h.put(PERC_RED_IRRF, percRedIRRF);
            h.put(BC_IRRF, baseCalculo);
        }
        // Reads the amount back from whichever branch ran, so the minimum check and rounding below
        // cover all three outcomes.
        valorIrrf = (Double) h.get(VALOR_IRRF);
        // A null minimum disables the check. Amounts strictly below it become 0: with a minimum of
        // 10, an amount of 9.99 drops to 0 and 10.00 is kept. The comparison uses the unrounded
        // value.
        if (valorMinimoIrrf != null && (valorIrrf) < valorMinimoIrrf) {
            valorIrrf = 0.0;
        }
        // Only the amount and the base are rounded to 2 decimals with the caller's mode; rate and
        // reduction stay as stored.
        h.put(VALOR_IRRF, ToolFormatter.arrredondarNumero(valorIrrf, 2, modoArredondamento));
        h.put(BC_IRRF, ToolFormatter.arrredondarNumero((Double) h.get(BC_IRRF), 2, modoArredondamento));
        return h;
    }

    /**
     * Returns the INSS rate, reduction, base and two amounts: one withheld and one computed but
     * not withheld. Codes 1 and 3 compute, code 0 zeros, and any other code or null passes
     * through. Both amount keys are present in every branch.
     */
    public static HashMap calculoINSS(
            Short tipoInss, Double aliquotaINSS, Double percRedINSS, Double valorInss, Double valorMinimoInss,
            double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {
        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;
        HashMap h = new HashMap<>();
        // 1 = calcula e retém, 3 = calcula sem reter
        if (tipoInss != null && (tipoInss.shortValue() == 1 || tipoInss.shortValue() == 3)) {
            // Defaults null inputs to zero so the percentage arithmetic cannot unbox null.
            aliquotaINSS = aliquotaINSS == null ? 0.0 : aliquotaINSS;
            percRedINSS = percRedINSS == null ? 0.0 : percRedINSS;
            double bcInss = 0.0;
            // Same reduction rule as IRRF: only positive percentages reduce the base.
            if (percRedINSS > 0) {
                bcInss = baseCalculo - (baseCalculo * (percRedINSS / 100.0));
            } else {
                bcInss = baseCalculo;
            }
            h.put(ALIQUOTA_INSS, aliquotaINSS);
            h.put(PERC_RED_INSS, percRedINSS);
            h.put(BC_INSS, bcInss);
            // Codes 1 and 3 share the base but place the amount in different keys. With a base of
            // 1100 and a rate of 11, code 1 puts 121 in VALOR_INSS and code 3 puts 121 in
            // VALOR_INSS_NAO_RETIDO. The other key gets 0 so readers always find both.
            if (tipoInss.shortValue() == 1) {
                h.put(VALOR_INSS, ((aliquotaINSS / 100.0) * bcInss));
                h.put(VALOR_INSS_NAO_RETIDO, 0.0);
            } else {
                h.put(VALOR_INSS_NAO_RETIDO, ((aliquotaINSS / 100.0) * bcInss));
                h.put(VALOR_INSS, 0.0);
            }
        } else if (tipoInss != null && tipoInss.shortValue() == 0) {
            // Code 0 zeros both amount keys as well as the rate, reduction and base.
            h.put(ALIQUOTA_INSS, 0.0);
            h.put(VALOR_INSS, 0.0);
            h.put(VALOR_INSS_NAO_RETIDO, 0.0);
            h.put(PERC_RED_INSS, 0.0);
            h.put(BC_INSS, 0.0);
        } else {
            // The pass-through keeps the caller's withheld amount and sets the non-withheld amount
            // to 0, with the unreduced base.
            h.put(ALIQUOTA_INSS, aliquotaINSS);
            h.put(VALOR_INSS, valorInss);
            h.put(VALOR_INSS_NAO_RETIDO, 0.0);
            h.put(PERC_RED_INSS, percRedINSS);
            h.put(BC_INSS, baseCalculo);
        }

        // The same minimum threshold is applied to the withheld amount here and to the
        // non-withheld amount below, each independently before rounding.
        valorInss = (Double) h.get(VALOR_INSS);
        if (valorMinimoInss != null && (valorInss) < valorMinimoInss) {
            valorInss = 0.0;
        }
        h.put(VALOR_INSS, ToolFormatter.arrredondarNumero(valorInss, 2, modoArredondamento));
        // Reuses valorInss for the non-withheld amount; VALOR_INSS was already stored, so
        // overwriting the variable does not change it.
        valorInss = (Double) h.get(VALOR_INSS_NAO_RETIDO);
        if (valorMinimoInss != null && (valorInss) < valorMinimoInss) {
            valorInss = 0.0;
        }
        h.put(VALOR_INSS_NAO_RETIDO, ToolFormatter.arrredondarNumero(valorInss, 2, modoArredondamento));

        // The base is rounded last with the same mode; rate and reduction remain unrounded.
        h.put(BC_INSS, ToolFormatter.arrredondarNumero((Double) h.get(BC_INSS), 2, modoArredondamento));

        return h;
    }

    /**
     * Returns the ISS rate, amount, reduction and base, choosing the outcome by comparing the type
     * code with EnumConstTipoISSModeloRPS values. It has four outcomes: compute, zero, show rate
     * and base without an amount, or pass through. The minimum threshold and rounding then apply.
     */
    public static HashMap calculoISS(
            Short tipoISS, Double aliquotaISS, Double percRedISS, Double valorIss, Double valorMinimoIss,
            double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {
        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;
        HashMap h = new HashMap<>();
        // The normal and retained types are computed identically here; this map does not record
        // the difference.
        if (tipoISS != null
                && (tipoISS.shortValue() == EnumConstTipoISSModeloRPS.TIPO_ISS_NORMAL.getValue()
                || tipoISS.shortValue() == EnumConstTipoISSModeloRPS.TIPO_ISS_RETIDO.getValue())) {
            // Null rate and reduction default to 0 before the percentage arithmetic.
            aliquotaISS = aliquotaISS == null ? 0.0 : aliquotaISS;
            percRedISS = percRedISS == null ? 0.0 : percRedISS;
            double bcIss = 0.0;
            // Only positive reductions shrink the base, for example 5% of 1100 gives 1045.
            if (percRedISS > 0) {
                bcIss = baseCalculo - (baseCalculo * (percRedISS / 100.0));
            } else {
                bcIss = baseCalculo;
            }
            h.put(ALIQUOTA_ISS, aliquotaISS);
            h.put(VALOR_ISS, ((aliquotaISS / 100.0) * bcIss));
            h.put(PERC_RED_ISS, percRedISS);
            h.put(BC_ISS, bcIss);
        } else if (tipoISS != null && tipoISS.shortValue() == EnumConstTipoISSModeloRPS.TIPO_ISS_NAO_CALCULAR.getValue()) {
            // This type zeros every field, base included.
            h.put(ALIQUOTA_ISS, 0.0);
            h.put(VALOR_ISS, 0.0);
            h.put(PERC_RED_ISS, 0.0);
            h.put(BC_ISS, 0.0);
        } else if (tipoISS != null && tipoISS.shortValue() == EnumConstTipoISSModeloRPS.TIPO_ISS_EXIBIR_ALIQ_BC_NAO_CALC.getValue()) {
            // Keeps the given rate and reduction and the unreduced base, but forces the amount to
            // 0; the reduction is not applied to the base in this branch.
            h.put(ALIQUOTA_ISS, aliquotaISS);
            h.put(VALOR_ISS, 0.0);
            h.put(PERC_RED_ISS, percRedISS);
            h.put(BC_ISS, baseCalculo);
        } else {
            // Any other type, or null, copies the rate and amount as given with the unreduced
            // base; PERC_RED_ISS is not put, so reading it returns null.
            h.put(ALIQUOTA_ISS, aliquotaISS);
            h.put(VALOR_ISS, valorIss);
            h.put(BC_ISS, baseCalculo);
        }
        // Same minimum rule as the other taxes: amounts strictly below a non-null minimum become 0
        // before rounding.
        valorIss = (Double) h.get(VALOR_ISS);
        if (valorMinimoIss != null && (valorIss) < valorMinimoIss) {
            valorIss = 0.0;
        }
        h.put(VALOR_ISS, ToolFormatter.arrredondarNumero(valorIss, 2, modoArredondamento));
        h.put(BC_ISS, ToolFormatter.arrredondarNumero((Double) h.get(BC_ISS), 2, modoArredondamento));
        return h;
    }

    /**
     * Returns the Funrural fields. The type comes from modeloFiscal and is compared with
     * EnumConstTipoCalcFunrural values. There is no minimum-threshold parameter, so a computed
     * amount is never zeroed for being small.
     */
    public static HashMap calculoFunrural(
            ModeloFiscal modeloFiscal, Double aliquotaFunrural, Double percRedFunrural, Double valorFunrural,
            double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {
        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;
        HashMap h = new HashMap<>();
        // modeloFiscal is dereferenced without a check, so callers must pass a non-null model.
        if (modeloFiscal.getTipoFunrural() != null && modeloFiscal.getTipoFunrural().shortValue() == EnumConstTipoCalcFunrural.CALCULAR_NORMAL.value) {
            // Null inputs default to 0 so the arithmetic below works on primitives.
            aliquotaFunrural = aliquotaFunrural == null ? 0.0 : aliquotaFunrural;
            percRedFunrural = percRedFunrural == null ? 0.0 : percRedFunrural;
            double bcFunrural = 0.0;
            // Example: a 20% reduction on 1100 gives 880, and a 1.5% rate then yields 13.20.
            if (percRedFunrural > 0) {
                bcFunrural = baseCalculo - (baseCalculo * (percRedFunrural / 100.0));
            } else {
                bcFunrural = baseCalculo;
            }
            h.put(ALIQUOTA_FUNRURAL, aliquotaFunrural);
            h.put(VALOR_FUNRURAL, ((aliquotaFunrural / 100.0) * bcFunrural));
            h.put(PERC_RED_FUNRURAL, percRedFunrural);
            h.put(BC_FUNRURAL, bcFunrural);
        } else if (modeloFiscal.getTipoFunrural() != null && modeloFiscal.getTipoFunrural().shortValue() == EnumConstTipoCalcFunrural.NAO_CALCULAR.value) {
            h.put(ALIQUOTA_FUNRURAL, 0.0);
            h.put(VALOR_FUNRURAL, 0.0);
            h.put(PERC_RED_FUNRURAL, 0.0);
            h.put(BC_FUNRURAL, 0.0);
        } else {
            // Other or null types store the caller's values and the unreduced base.
            h.put(ALIQUOTA_FUNRURAL, aliquotaFunrural);
            h.put(VALOR_FUNRURAL, valorFunrural);
            h.put(PERC_RED_FUNRURAL, percRedFunrural);
            h.put(BC_FUNRURAL, baseCalculo);
        }
        // Rounds amount and base to 2 decimals with the caller's mode, with no minimum check.
        h.put(VALOR_FUNRURAL, ToolFormatter.arrredondarNumero((Double) h.get(VALOR_FUNRURAL), 2, modoArredondamento));
        h.put(BC_FUNRURAL, ToolFormatter.arrredondarNumero((Double) h.get(BC_FUNRURAL), 2, modoArredondamento));
        return h;
    }

    /**
     * Returns the fields for the "outros" tax with the same three-way logic as calculoIRRF: code 1
     * computes, 0 zeros, anything else passes through, then the minimum and rounding apply.
     */
    public static HashMap calculoOutros(
            Short tipoOutros, Double aliquotaOutros, Double percRedOutros, Double valorOutros, Double valorMinimoOutros,
            double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {
        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;
        HashMap h = new HashMap<>();
        if (tipoOutros != null && tipoOutros.shortValue() == 1) {
            // Null defaults keep the computation from unboxing null.
            aliquotaOutros = aliquotaOutros == null ? 0.0 : aliquotaOutros;
            percRedOutros = percRedOutros == null ? 0.0 : percRedOutros;
            double bcOutros = 0.0;
            // Only a positive reduction lowers the base.
            if (percRedOutros > 0) {
                bcOutros = baseCalculo - (baseCalculo * (percRedOutros / 100.0));
            } else {
                bcOutros = baseCalculo;
            }
            h.put(ALIQUOTA_OUTROS, aliquotaOutros);
            h.put(VALOR_OUTROS, ((aliquotaOutros / 100.0) * bcOutros));
            h.put(PERC_RED_OUTROS, percRedOutros);
            h.put(BC_OUTROS, bcOutros);
        } else if (tipoOutros != null && tipoOutros.shortValue() == 0) {
            // Code 0 zeros every field.
            h.put(ALIQUOTA_OUTROS, 0.0);
            h.put(VALOR_OUTROS, 0.0);
            h.put(PERC_RED_OUTROS, 0.0);
            h.put(BC_OUTROS, 0.0);
        } else {
            // The pass-through stores the unreduced base next to the caller's reduction.
            h.put(ALIQUOTA_OUTROS, aliquotaOutros);
            h.put(VALOR_OUTROS, valorOutros);
            h.put(PERC_RED_OUTROS, percRedOutros);
            h.put(BC_OUTROS, baseCalculo);
        }
        valorOutros = (Double) h.get(VALOR_OUTROS);
        // Amounts below a non-null minimum are zeroed before rounding.
        if (valorMinimoOutros != null && (valorOutros) < valorMinimoOutros) {
            valorOutros = 0.0;
        }
        h.put(VALOR_OUTROS, ToolFormatter.arrredondarNumero(valorOutros, 2, modoArredondamento));
        h.put(BC_OUTROS, ToolFormatter.arrredondarNumero((Double) h.get(BC_OUTROS), 2, modoArredondamento));
        return h;
    }

    /**
     * Returns the SEST/SENAT fields, reading the type from modeloFiscal against
     * EnumConstTipoCalcSestSenat values, with no minimum threshold. modeloFiscal must be non-null.
     */
    public static HashMap calculoSestSenat(
            ModeloFiscal modeloFiscal, Double aliquotaSestSenat, Double percRedSestSenat, Double valorSestSenat,
            double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {
        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;
        HashMap h = new HashMap<>();
        if (modeloFiscal.getTipoSestSenat() != null && modeloFiscal.getTipoSestSenat().shortValue() == EnumConstTipoCalcSestSenat.CALCULAR_NORMAL.value) {
            // Null rate and reduction become 0.0.
            aliquotaSestSenat = aliquotaSestSenat == null ? 0.0 : aliquotaSestSenat;
            percRedSestSenat = percRedSestSenat == null ? 0.0 : percRedSestSenat;
            double bcSestSenat = 0.0;
            // Example: no reduction on 1100 keeps the base, and a 2.5% rate gives 27.50.
            if (percRedSestSenat > 0) {
                bcSestSenat = baseCalculo - (baseCalculo * (percRedSestSenat / 100.0));
            } else {
                bcSestSenat = baseCalculo;
            }
            h.put(ALIQUOTA_SEST_SENAT, aliquotaSestSenat);
            h.put(VALOR_SEST_SENAT, ((aliquotaSestSenat / 100.0) * bcSestSenat));
            h.put(PERC_RED_SEST_SENAT, percRedSestSenat);
            h.put(BC_SEST_SENAT, bcSestSenat);
        } else if (modeloFiscal.getTipoSestSenat() != null && modeloFiscal.getTipoSestSenat().shortValue() == EnumConstTipoCalcSestSenat.NAO_CALCULAR.value) {
            // The not-calculate type zeros everything.
            h.put(ALIQUOTA_SEST_SENAT, 0.0);
            h.put(VALOR_SEST_SENAT, 0.0);
            h.put(PERC_RED_SEST_SENAT, 0.0);
            h.put(BC_SEST_SENAT, 0.0);
        } else {
            // Other or null types pass the caller's values through with the unreduced base.
            h.put(ALIQUOTA_SEST_SENAT, aliquotaSestSenat);
            h.put(VALOR_SEST_SENAT, valorSestSenat);
            h.put(PERC_RED_SEST_SENAT, percRedSestSenat);
            h.put(BC_SEST_SENAT, baseCalculo);
        }
        h.put(VALOR_SEST_SENAT, ToolFormatter.arrredondarNumero((Double) h.get(VALOR_SEST_SENAT), 2, modoArredondamento));
        h.put(BC_SEST_SENAT, ToolFormatter.arrredondarNumero((Double) h.get(BC_SEST_SENAT), 2, modoArredondamento));
        return h;
    }

    /**
     * Returns the social contribution fields. The minimum comes before the amount in the parameter
     * list, the reverse of the other methods with a minimum, so callers must pass arguments in
     * this order.
     */
    public static HashMap calculoContSoc(
            Short tipoContSoc, Double aliquotaContSoc, Double percRedContSoc, Double valorMinimoContSoc, Double valorContSoc,
            double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {
        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;
        HashMap h = new HashMap<>();
        if (tipoContSoc != null && tipoContSoc.shortValue() == 1) {
            // Defaults null inputs to zero before computing.
            aliquotaContSoc = aliquotaContSoc == null ? 0.0 : aliquotaContSoc;
            percRedContSoc = percRedContSoc == null ? 0.0 : percRedContSoc;
            double bcContSoc = 0.0;
            // Only positive reductions apply, for example 10% on 1100 gives 990, and a 1% rate
            // then yields 9.90.
            if (percRedContSoc > 0) {
                bcContSoc = baseCalculo - (baseCalculo * (percRedContSoc / 100.0));
            } else {
                bcContSoc = baseCalculo;
            }
            h.put(ALIQUOTA_CONT_SOC, aliquotaContSoc);
            h.put(VALOR_CONT_SOC, ((aliquotaContSoc / 100.0) * bcContSoc));
            h.put(PERC_RED_CONT_SOC, percRedContSoc);
            h.put(BC_CONT_SOC, bcContSoc);
        } else if (tipoContSoc != null && tipoContSoc.shortValue() == 0) {
            // Code 0 zeros every field.
            h.put(ALIQUOTA_CONT_SOC, 0.0);
            h.put(VALOR_CONT_SOC, 0.0);
            h.put(PERC_RED_CONT_SOC, 0.0);
            h.put(BC_CONT_SOC, 0.0);
        } else {
            // Other or null codes store the caller's values with the unreduced base.
            h.put(ALIQUOTA_CONT_SOC, aliquotaContSoc);
            h.put(VALOR_CONT_SOC, valorContSoc);
            h.put(PERC_RED_CONT_SOC, percRedContSoc);
            h.put(BC_CONT_SOC, baseCalculo);
        }
        // Here rounding happens before the minimum check, so the comparison uses the rounded
        // amount: 9.996, if the mode rounds it to 10.00, passes a minimum of 10.
        h.put(VALOR_CONT_SOC, ToolFormatter.arrredondarNumero((Double) h.get(VALOR_CONT_SOC), 2, modoArredondamento));

        valorContSoc = (Double) h.get(VALOR_CONT_SOC);
        if (valorMinimoContSoc != null && (valorContSoc) < valorMinimoContSoc) {
            valorContSoc = 0.0;
        }
        // The value stored is either the already rounded amount or 0.0, so no further rounding is
        // needed.
        h.put(VALOR_CONT_SOC, valorContSoc);

        h.put(BC_CONT_SOC, ToolFormatter.arrredondarNumero((Double) h.get(BC_CONT_SOC), 2, modoArredondamento));
        return h;
    }

    /**
     * Returns the Lei10833 fields, reading the type from modeloFiscal against
     * EnumConstTipoCalcLei10833 values, with no minimum threshold. modeloFiscal must be non-null.
     */
    public static HashMap calculoLei10833(
            ModeloFiscal modeloFiscal, Double aliquotaLei10833, Double percRedLei10833, Double valorLei10833,
            double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {
        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;
        HashMap h = new HashMap<>();
        if (modeloFiscal.getTipoLei10833() != null && modeloFiscal.getTipoLei10833().shortValue() == EnumConstTipoCalcLei10833.CALCULAR_NORMAL.value) {
            // Null rate and reduction default to 0.0.
            aliquotaLei10833 = aliquotaLei10833 == null ? 0.0 : aliquotaLei10833;
            percRedLei10833 = percRedLei10833 == null ? 0.0 : percRedLei10833;
            double bcLei10833 = 0.0;
            // Only positive reductions shrink the base.
            if (percRedLei10833 > 0) {
                bcLei10833 = baseCalculo - (baseCalculo * (percRedLei10833 / 100.0));
            } else {
                bcLei10833 = baseCalculo;
            }
            h.put(ALIQUOTA_LEI10833, aliquotaLei10833);
            h.put(VALOR_LEI10833, ((aliquotaLei10833 / 100.0) * bcLei10833));
            h.put(PERC_RED_LEI10833, percRedLei10833);
            h.put(BC_LEI10833, bcLei10833);
        } else if (modeloFiscal.getTipoLei10833() != null && modeloFiscal.getTipoLei10833().shortValue() == EnumConstTipoCalcLei10833.NAO_CALCULAR.value) {
            // The not-calculate type zeros every field.
            h.put(ALIQUOTA_LEI10833, 0.0);
            h.put(VALOR_LEI10833, 0.0);
            h.put(PERC_RED_LEI10833, 0.0);
            h.put(BC_LEI10833, 0.0);
        } else {
            // Other or null types pass through with the unreduced base.
            h.put(ALIQUOTA_LEI10833, aliquotaLei10833);
            h.put(VALOR_LEI10833, valorLei10833);
            h.put(PERC_RED_LEI10833, percRedLei10833);
            h.put(BC_LEI10833, baseCalculo);
        }
        // Rounds amount and base to 2 decimals with the caller's mode.
        h.put(VALOR_LEI10833, ToolFormatter.arrredondarNumero((Double) h.get(VALOR_LEI10833), 2, modoArredondamento));
        h.put(BC_LEI10833, ToolFormatter.arrredondarNumero((Double) h.get(BC_LEI10833), 2, modoArredondamento));
        return h;
    }

    /**
     * Computes an estimated tax total as a plain percentage of the base, with no type code, no
     * reduction and no minimum.
     */
    public static HashMap calcularValorImpostosPrevistos(
            ModeloFiscal modeloFiscal, Double aliquotaImpostoEst, Double valorImpostoEst, double valorFrete,
            double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ) {
        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;
        HashMap h = new HashMap<>();

        // A null rate becomes 0, which gives an amount of 0.
        aliquotaImpostoEst = aliquotaImpostoEst == null ? 0.0 : aliquotaImpostoEst;
        double bcImpostoEst = 0.0;

        bcImpostoEst = baseCalculo;

        h.put(ALIQUOTA_IMPOSTO_ESTIMADA, aliquotaImpostoEst);
        // Example: a base of 1100 at 8% gives 88.
        h.put(VALOR_IMPOSTOS_ESTIMADO, ((aliquotaImpostoEst / 100.0) * bcImpostoEst));
        h.put(BC_IMPOSTO_ESTIMADO, bcImpostoEst);

        // Uses the ToolFormatter overload without a rounding-mode argument.
        h.put(VALOR_IMPOSTOS_ESTIMADO, ToolFormatter.arrredondarNumero((Double) h.get(VALOR_IMPOSTOS_ESTIMADO), 2));
        h.put(BC_IMPOSTO_ESTIMADO, ToolFormatter.arrredondarNumero((Double) h.get(BC_IMPOSTO_ESTIMADO), 2));
        return h;
    }

    /**
     * Computes CIDE on a quantity base. The type code comes from modeloFiscal: 1 computes, 0
     * zeros, anything else passes through. Results are rounded to 4 decimals.
     */
    public static HashMap calculoCIDE(
            ModeloFiscal modeloFiscal, Double aliquotaCIDE, Double valorCIDE, double quantidadeBCCide) {
        double baseCalculo = quantidadeBCCide;
        HashMap h = new HashMap<>();

        // aliquota aplicada sobre a quantidade
        if (modeloFiscal.getTipoCalculoCide() != null && modeloFiscal.getTipoCalculoCide().shortValue() == 1) {
            // Null rate defaults to 0.0.
            aliquotaCIDE = aliquotaCIDE == null ? 0.0 : aliquotaCIDE;

            h.put(ALIQUOTA_CIDE, aliquotaCIDE);
            // The rate is applied per unit, not as a percentage: 0.05 times 2000 gives 100.
            h.put(VALOR_CIDE, aliquotaCIDE * quantidadeBCCide);
            h.put(BC_CIDE, baseCalculo);

        } else if (modeloFiscal.getTipoCalculoCide() != null && modeloFiscal.getTipoCalculoCide().shortValue() == 0) {
            // Code 0 zeros the rate, value and base.
            h.put(ALIQUOTA_CIDE, 0.0);
            h.put(VALOR_CIDE, 0.0);
            h.put(BC_CIDE, 0.0);
        } else {
            // Other or null codes keep the caller's rate and value, with the quantity as the base.
            h.put(ALIQUOTA_CIDE, aliquotaCIDE);
            h.put(VALOR_CIDE, valorCIDE);
            h.put(BC_CIDE, baseCalculo);
        }
        // Rounds to 4 decimals with the ToolFormatter overload that takes no rounding mode.
        h.put(VALOR_CIDE, ToolFormatter.arrredondarNumero((Double) h.get(VALOR_CIDE), 4));
        h.put(BC_CIDE, ToolFormatter.arrredondarNumero((Double) h.get(BC_CIDE), 4));
        return h;
    }

    /**
     * Computes the import tax from modeloFiscal's import type code: 1 computes and 0 zeros.
     */
    public static HashMap valoresImpImportacao(
            ModeloFiscal modeloFiscal, Double aliquotaImpImportacao, Double valorImpostoEst, double valorFrete,
            double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ) {
        // The base is the product or service value alone; freight, insurance and expenses are not
        // added here.
        double bc = vrProdServ;
        HashMap h = new HashMap<>();
        // This is the only method that checks modeloFiscal for null before reading its type code.
        if (modeloFiscal != null && modeloFiscal.getTipoCalculoImpImportacao() != null
                && modeloFiscal.getTipoCalculoImpImportacao().shortValue() == 1) {
            aliquotaImpImportacao = aliquotaImpImportacao == null ? 0.0 : aliquotaImpImportacao;
            h.put(ALIQUOTA_IMPOSTO_IMPORTACAO, aliquotaImpImportacao);
            // Example: 1000 at 14% gives 140.
            h.put(VALOR_IMPOSTO_IMPORTACAO, ((aliquotaImpImportacao / 100.0) * bc));
            h.put(BC_IMPOSTO_IMPORTACAO, bc);
        } else if (modeloFiscal != null && modeloFiscal.getTipoCalculoImpImportacao() != null
                && modeloFiscal.getTipoCalculoImpImportacao().shortValue() == 0) {
            // Code 0 zeros the rate, value and base.
            h.put(ALIQUOTA_IMPOSTO_IMPORTACAO, 0.0);
            h.put(VALOR_IMPOSTO_IMPORTACAO, 0.0);
            h.put(BC_IMPOSTO_IMPORTACAO, 0.0);
        }

        // Rounds the value and base to 2 decimals with the overload that takes no rounding mode.
        h.put(VALOR_IMPOSTO_IMPORTACAO, ToolFormatter.arrredondarNumero((Double) h.get(VALOR_IMPOSTO_IMPORTACAO), 2));
        h.put(BC_IMPOSTO_IMPORTACAO, ToolFormatter.arrredondarNumero((Double) h.get(BC_IMPOSTO_IMPORTACAO), 2));
        return h;
    }

}
