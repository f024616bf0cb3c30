/*
 * Holds the inputs of one PIS/COFINS calculation, fixed at construction (every field is final,
 * with getters only) and read by CompImpostoPisCofins through the getters. Both constructors end
 * in the first one, and the second fixes the per-unit flag at NAO. No ready base is stored:
 * getBaseCalculoPis and getBaseCalculoCofins recompute it on each call through one shared private
 * method, each passing its own eight flags. PIS and COFINS therefore start from the same amounts
 * and differ only by their flags. Enum inputs are stored as given, null included.
 */
package com.fenrevio.basementorrules.impostos.piscofins.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaCofins;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstTipoCalcPisCofins;
import com.fenrevio.basementorrules.impostos.UtilImpostos;

import lombok.Getter;

/**
 * Inputs of one PIS/COFINS calculation. Each contribution has its own base flags: the discount,
 * the ICMS, the relieved ICMS and the ICMS without credit are deducted when flagged (as the order
 * and invoice helpers do for the Suframa base); the accessory amounts and the IPI only informed
 * are added when flagged. Null amounts count as
 * zero; a null calculation type calculates.
 */
@Getter
public class PisCofinsParams {

    /**
     * Stored unchecked and possibly null; the calculator reads the CST from this constant's name
     * and throws when it cannot.
     */
    private final EnumConstNFeIncidenciaCofins incidencia;
    /**
     * A percentage of the base, or an amount per unit when the per-unit path is taken.
     */
    private final double aliquotaPis;
    private final double aliquotaCofins;
    private final EnumConstantsMentorEntSaida entradaSaida;
    /**
     * Kept as given, null included; only NAO_CALCULAR switches the matching contribution off.
     */
    private final EnumConstTipoCalcPisCofins tipoCalcPis;
    private final EnumConstTipoCalcPisCofins tipoCalcCofins;
    private final EnumConstTipoCalcPisCofins tipoCalcPisST;
    private final EnumConstTipoCalcPisCofins tipoCalcCofinsST;
    /**
     * Starting point of both bases before any flag is applied.
     */
    private final double vrProdServ;
    /**
     * Subtracted, not added, when the discount flag of a contribution is SIM.
     */
    private final double valorDesconto;
    private final double valorDespAcess;
    private final double valorFrete;
    private final double valorSeguro;
    /**
     * Replaces both bases when the per-unit path is taken, so no flag then applies.
     */
    private final double quantidade;
    /**
     * Each flag counts only when it is SIM; NAO and null both leave its amount out of the base.
     * SIM on this one subtracts the discount from the PIS base.
     */
    private final EnumConstantsMentorSimNao incluirValorDescontoPis;
    private final EnumConstantsMentorSimNao incluirIcmsDesoneradoPis;
    private final EnumConstantsMentorSimNao incluirValorDespAcessPis;
    private final EnumConstantsMentorSimNao incluirValorFretePis;
    private final EnumConstantsMentorSimNao incluirValorSeguroPis;
    private final EnumConstantsMentorSimNao incluirValorDescontoCofins;
    private final EnumConstantsMentorSimNao incluirValorDespAcessCofins;
    private final EnumConstantsMentorSimNao incluirValorFreteCofins;
    private final EnumConstantsMentorSimNao incluirValorSeguroCofins;
    /**
     * SIM subtracts valorIcms from the PIS base; abaterValorIcmsCofins does the same for COFINS.
     */
    private final EnumConstantsMentorSimNao abaterValorIcmsPis;
    private final EnumConstantsMentorSimNao incluirIcmsDesoneradoCofins;
    private final EnumConstantsMentorSimNao incluirIcmsSemAprovPis;
    private final EnumConstantsMentorSimNao incluirIpiObservacaoPis;
    private final EnumConstantsMentorSimNao abaterValorIcmsCofins;
    private final EnumConstantsMentorSimNao incluirIcmsSemAprovCofins;
    private final EnumConstantsMentorSimNao incluirIpiObservacaoCofins;
    /**
     * SIM when the rates are amounts per unit sold (CST 03) rather than percentages.
     */
    private final EnumConstantsMentorSimNao tributadoQuantidade;
    /**
     * Zero leaves the ST part of the contribution uncalculated even when its type asks for it.
     */
    private final double aliquotaPisST;
    private final double aliquotaCofinsST;
    /**
     * Subtracted from a base only when abaterValorIcms of that contribution is SIM.
     */
    private final double valorIcms;
    private final double valorIcmsDesonerado;
    private final double valorIcmsSemAprov;
    /**
     * The only tax amount added to a base, when the IPI flag of that contribution is SIM.
     */
    private final double valorIpiObservacao;
    /**
     * A computed amount below its minimum is replaced by 0; with 0 here no non-negative amount is
     * dropped.
     */
    private final double valorMinimoPisST;
    private final double valorMinimoCofinsST;
    private final double valorMinimoPis;
    private final double valorMinimoCofins;

    /**
     * Primary constructor. All flag parameters share one enum type, so swapped arguments still
     * compile. The order here interleaves PIS and COFINS, with the relieved ICMS of PIS second,
     * unlike the grouped order of the other constructor.
     */
    public PisCofinsParams(EnumConstNFeIncidenciaCofins incidencia, Double aliquotaPis, Double aliquotaCofins,
                           EnumConstantsMentorEntSaida entradaSaida,
                           EnumConstTipoCalcPisCofins tipoCalcPis, EnumConstTipoCalcPisCofins tipoCalcCofins,
                           EnumConstTipoCalcPisCofins tipoCalcPisST, EnumConstTipoCalcPisCofins tipoCalcCofinsST,
                           Double vrProdServ, Double valorDesconto, Double valorDespAcess, Double valorFrete,
                           Double valorSeguro, Double quantidade,
                           EnumConstantsMentorSimNao incluirValorDescontoPis, EnumConstantsMentorSimNao incluirIcmsDesoneradoPis,
                           EnumConstantsMentorSimNao incluirValorDespAcessPis, EnumConstantsMentorSimNao incluirValorFretePis,
                           EnumConstantsMentorSimNao incluirValorSeguroPis,
                           EnumConstantsMentorSimNao incluirValorDescontoCofins, EnumConstantsMentorSimNao incluirValorDespAcessCofins,
                           EnumConstantsMentorSimNao incluirValorFreteCofins, EnumConstantsMentorSimNao incluirValorSeguroCofins,
                           EnumConstantsMentorSimNao abaterValorIcmsPis, EnumConstantsMentorSimNao incluirIcmsDesoneradoCofins,
                           EnumConstantsMentorSimNao incluirIcmsSemAprovPis, EnumConstantsMentorSimNao incluirIpiObservacaoPis,
                           EnumConstantsMentorSimNao abaterValorIcmsCofins, EnumConstantsMentorSimNao incluirIcmsSemAprovCofins,
                           EnumConstantsMentorSimNao incluirIpiObservacaoCofins, EnumConstantsMentorSimNao tributadoQuantidade,
                           Double aliquotaPisST, Double aliquotaCofinsST,
                           Double valorIcms, Double valorIcmsDesonerado, Double valorIcmsSemAprov, Double valorIpiObservacao,
                           Double valorMinimoPisST, Double valorMinimoCofinsST, Double valorMinimoPis, Double valorMinimoCofins) {
        this.incidencia = incidencia;
        // Each Double amount or rate goes through UtilImpostos.nvl into a primitive field, so its
        // getter returns a double.
        this.aliquotaPis = UtilImpostos.nvl(aliquotaPis);
        this.aliquotaCofins = UtilImpostos.nvl(aliquotaCofins);
        this.entradaSaida = entradaSaida;
        this.tipoCalcPis = tipoCalcPis;
        this.tipoCalcCofins = tipoCalcCofins;
        this.tipoCalcPisST = tipoCalcPisST;
        this.tipoCalcCofinsST = tipoCalcCofinsST;
        this.vrProdServ = UtilImpostos.nvl(vrProdServ);
        this.valorDesconto = UtilImpostos.nvl(valorDesconto);
        this.valorDespAcess = UtilImpostos.nvl(valorDespAcess);
        this.valorFrete = UtilImpostos.nvl(valorFrete);
        this.valorSeguro = UtilImpostos.nvl(valorSeguro);
        this.quantidade = UtilImpostos.nvl(quantidade);
        this.incluirValorDescontoPis = incluirValorDescontoPis;
        this.incluirIcmsDesoneradoPis = incluirIcmsDesoneradoPis;
        this.incluirValorDespAcessPis = incluirValorDespAcessPis;
        this.incluirValorFretePis = incluirValorFretePis;
        this.incluirValorSeguroPis = incluirValorSeguroPis;
        this.incluirValorDescontoCofins = incluirValorDescontoCofins;
        this.incluirValorDespAcessCofins = incluirValorDespAcessCofins;
        this.incluirValorFreteCofins = incluirValorFreteCofins;
        this.incluirValorSeguroCofins = incluirValorSeguroCofins;
        this.abaterValorIcmsPis = abaterValorIcmsPis;
        this.incluirIcmsDesoneradoCofins = incluirIcmsDesoneradoCofins;
        this.incluirIcmsSemAprovPis = incluirIcmsSemAprovPis;
        this.incluirIpiObservacaoPis = incluirIpiObservacaoPis;
        this.abaterValorIcmsCofins = abaterValorIcmsCofins;
        this.incluirIcmsSemAprovCofins = incluirIcmsSemAprovCofins;
        this.incluirIpiObservacaoCofins = incluirIpiObservacaoCofins;
        // May stay null, which isTributadoQuantidade reads as false.
        this.tributadoQuantidade = tributadoQuantidade;
        this.aliquotaPisST = UtilImpostos.nvl(aliquotaPisST);
        this.aliquotaCofinsST = UtilImpostos.nvl(aliquotaCofinsST);
        this.valorIcms = UtilImpostos.nvl(valorIcms);
        this.valorIcmsDesonerado = UtilImpostos.nvl(valorIcmsDesonerado);
        this.valorIcmsSemAprov = UtilImpostos.nvl(valorIcmsSemAprov);
        this.valorIpiObservacao = UtilImpostos.nvl(valorIpiObservacao);
        this.valorMinimoPisST = UtilImpostos.nvl(valorMinimoPisST);
        this.valorMinimoCofinsST = UtilImpostos.nvl(valorMinimoCofinsST);
        this.valorMinimoPis = UtilImpostos.nvl(valorMinimoPis);
        this.valorMinimoCofins = UtilImpostos.nvl(valorMinimoCofins);
    }

    /**
     * The same inputs without the per-unit flag (rates are percentages), with the base flags
     * grouped per contribution: discount, expenses, freight and insurance of PIS, then of COFINS,
     * then ICMS, relieved ICMS, ICMS without credit and IPI informed of PIS, then of COFINS.
     */
    public PisCofinsParams(EnumConstNFeIncidenciaCofins incidencia, Double aliquotaPis, Double aliquotaCofins,
                           EnumConstantsMentorEntSaida entradaSaida,
                           EnumConstTipoCalcPisCofins tipoCalcPis, EnumConstTipoCalcPisCofins tipoCalcCofins,
                           EnumConstTipoCalcPisCofins tipoCalcPisST, EnumConstTipoCalcPisCofins tipoCalcCofinsST,
                           Double vrProdServ, Double valorDesconto, Double valorDespAcess, Double valorFrete,
                           Double valorSeguro, Double quantidade,
                           EnumConstantsMentorSimNao incluirValorDescontoPis, EnumConstantsMentorSimNao incluirValorDespAcessPis,
                           EnumConstantsMentorSimNao incluirValorFretePis, EnumConstantsMentorSimNao incluirValorSeguroPis,
                           EnumConstantsMentorSimNao incluirValorDescontoCofins, EnumConstantsMentorSimNao incluirValorDespAcessCofins,
                           EnumConstantsMentorSimNao incluirValorFreteCofins, EnumConstantsMentorSimNao incluirValorSeguroCofins,
                           EnumConstantsMentorSimNao abaterValorIcmsPis, EnumConstantsMentorSimNao incluirIcmsDesoneradoPis,
                           EnumConstantsMentorSimNao incluirIcmsSemAprovPis, EnumConstantsMentorSimNao incluirIpiObservacaoPis,
                           EnumConstantsMentorSimNao abaterValorIcmsCofins, EnumConstantsMentorSimNao incluirIcmsDesoneradoCofins,
                           EnumConstantsMentorSimNao incluirIcmsSemAprovCofins, EnumConstantsMentorSimNao incluirIpiObservacaoCofins,
                           Double aliquotaPisST, Double aliquotaCofinsST,
                           Double valorIcms, Double valorIcmsDesonerado, Double valorIcmsSemAprov, Double valorIpiObservacao,
                           Double valorMinimoPisST, Double valorMinimoCofinsST, Double valorMinimoPis, Double valorMinimoCofins) {
        // Forwards by name, reordering the grouped flags into the primary order and fixing the
        // per-unit flag at NAO. The two constructors differ by one parameter in count, so overload
        // resolution cannot mix them up.
        this(incidencia, aliquotaPis, aliquotaCofins, entradaSaida, tipoCalcPis, tipoCalcCofins, tipoCalcPisST, tipoCalcCofinsST,
                vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, quantidade,
                incluirValorDescontoPis, incluirIcmsDesoneradoPis, incluirValorDespAcessPis, incluirValorFretePis, incluirValorSeguroPis,
                incluirValorDescontoCofins, incluirValorDespAcessCofins, incluirValorFreteCofins, incluirValorSeguroCofins,
                abaterValorIcmsPis, incluirIcmsDesoneradoCofins, incluirIcmsSemAprovPis, incluirIpiObservacaoPis,
                abaterValorIcmsCofins, incluirIcmsSemAprovCofins, incluirIpiObservacaoCofins, EnumConstantsMentorSimNao.NAO,
                aliquotaPisST, aliquotaCofinsST, valorIcms, valorIcmsDesonerado, valorIcmsSemAprov, valorIpiObservacao,
                valorMinimoPisST, valorMinimoCofinsST, valorMinimoPis, valorMinimoCofins);
    }

    /**
     * Recomputed on each call from the PIS flags. For example, vrProdServ 1000 with only the
     * discount (50) and freight (30) flagged gives 980.
     */
    public double getBaseCalculoPis() {
        return base(incluirValorDescontoPis, incluirValorDespAcessPis, incluirValorFretePis, incluirValorSeguroPis,
                abaterValorIcmsPis, incluirIcmsDesoneradoPis, incluirIcmsSemAprovPis, incluirIpiObservacaoPis);
    }

    /**
     * Same amounts as the PIS base, read through the COFINS flags, so the two bases differ only
     * where the flags differ.
     */
    public double getBaseCalculoCofins() {
        return base(incluirValorDescontoCofins, incluirValorDespAcessCofins, incluirValorFreteCofins, incluirValorSeguroCofins,
                abaterValorIcmsCofins, incluirIcmsDesoneradoCofins, incluirIcmsSemAprovCofins, incluirIpiObservacaoCofins);
    }

    /**
     * Only SIM counts; NAO and null give false, which sends taxed codes down the percentage path.
     */
    public boolean isTributadoQuantidade() {
        return tributadoQuantidade == EnumConstantsMentorSimNao.SIM;
    }

    /**
     * Starts from vrProdServ, subtracts the discount and the three ICMS amounts, and adds
     * expenses, freight, insurance and the informed IPI, each when its flag is SIM. Only the final
     * total is clamped, so the order of the steps does not change the result: 1000 - 50 + 30 - 120
     * = 860.
     */
    private double base(EnumConstantsMentorSimNao desconto, EnumConstantsMentorSimNao despAcess,
                        EnumConstantsMentorSimNao frete, EnumConstantsMentorSimNao seguro,
                        EnumConstantsMentorSimNao abaterIcms, EnumConstantsMentorSimNao icmsDesonerado,
                        EnumConstantsMentorSimNao icmsSemAprov, EnumConstantsMentorSimNao ipiObservacao) {
        double bc = vrProdServ;
        if (desconto == EnumConstantsMentorSimNao.SIM) {
            bc -= valorDesconto;
        }
        if (despAcess == EnumConstantsMentorSimNao.SIM) {
            bc += valorDespAcess;
        }
        if (frete == EnumConstantsMentorSimNao.SIM) {
            bc += valorFrete;
        }
        if (seguro == EnumConstantsMentorSimNao.SIM) {
            bc += valorSeguro;
        }
        if (abaterIcms == EnumConstantsMentorSimNao.SIM) {
            bc -= valorIcms;
        }
        if (icmsDesonerado == EnumConstantsMentorSimNao.SIM) {
            bc -= valorIcmsDesonerado;
        }
        if (icmsSemAprov == EnumConstantsMentorSimNao.SIM) {
            bc -= valorIcmsSemAprov;
        }
        if (ipiObservacao == EnumConstantsMentorSimNao.SIM) {
            bc += valorIpiObservacao;
        }
        // A base pushed below zero becomes 0, so 100 with 150 of ICMS abated gives 0 rather than
        // -50, and no negative tax follows.
        return Math.max(bc, 0.0);
    }
}
