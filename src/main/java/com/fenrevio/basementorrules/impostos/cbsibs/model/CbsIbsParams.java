package com.fenrevio.basementorrules.impostos.cbsibs.model;

import com.fenrevio.basementor.constants.enums.modelocbsibs.EnumConstModCbsIbsIndValorBC;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.basementorrules.impostos.UtilImpostos;
import com.fenrevio.basementorrules.impostos.cbsibs.constants.EnumConstNFeIncidenciaCbsIbs;

import lombok.Getter;
import lombok.Setter;

/**
 * Inputs of one CBS or IBS calculation (one sphere at a time). Each amount other than the products
 * enters the base only as its fiscal model says: SOMA adds it, SUBTRAI deducts it, no flag leaves
 * it out.
 */
@Getter
@Setter
public class CbsIbsParams {

    private Double aliquota;
    private Double percRedAliquota;
    private Double percDiferimento;
    private Double percRedBC;
    private EnumConstModCbsIbsIndValorBC incluirFreteBC;
    private EnumConstModCbsIbsIndValorBC incluirSeguroBC;
    private EnumConstModCbsIbsIndValorBC incluirValorDescontoBC;
    private EnumConstModCbsIbsIndValorBC incluirValorDespAcessBC;
    private EnumConstModCbsIbsIndValorBC incluirValorCofinsBC;
    private EnumConstModCbsIbsIndValorBC incluirValorPisBC;
    private EnumConstModCbsIbsIndValorBC incluirValorIcmsBC;
    private EnumConstModCbsIbsIndValorBC incluirValorIsBC;
    private EnumConstModCbsIbsIndValorBC incluirValorIssBC;
    private EnumConstModCbsIbsIndValorBC incluirValorIpiBC;
    private EnumConstModCbsIbsIndValorBC incluirValorIIBC;
    private EnumConstTipoArredondamento modoArredondamento;
    private Double quantidade;
    private EnumConstTipoCalcImp tipoCalculo;
    private Double vrProdServ;
    private Double valorDesconto;
    private Double valorDespAcess;
    private Double valorFrete;
    private Double valorSeguro;
    private Double valorIss;
    private Double valorIcms;
    private Double valorImpostoSeletivo;
    private Double valorPis;
    private Double valorCofins;
    private Double valorIpi;
    private Double valorII;
    /**
     * Other taxes (ICMS ST) added to or deducted from the base as the model's code says.
     */
    private Double valorOutrosImpostosSoma;
    private Double valorOutrosImpostosSubtrai;
    private EnumConstNFeIncidenciaCbsIbs incidenciaCbsIbs;
    /**
     * The classification's own switch: "0"/"N" turns the calculation off.
     */
    private String calcularCbsIbs;

    public CbsIbsParams() {
    }

    /**
     * Completes the parameters for the calculation: missing amounts and rates become 0, a missing
     * type means CALCULAR_NORMAL and a missing rounding mode ROUND_HALF_UP.
     */
    public CbsIbsParams build() {
        aliquota = UtilImpostos.nvl(aliquota);
        percRedAliquota = UtilImpostos.nvl(percRedAliquota);
        percDiferimento = UtilImpostos.nvl(percDiferimento);
        percRedBC = UtilImpostos.nvl(percRedBC);
        quantidade = UtilImpostos.nvl(quantidade);
        vrProdServ = UtilImpostos.nvl(vrProdServ);
        valorDesconto = UtilImpostos.nvl(valorDesconto);
        valorDespAcess = UtilImpostos.nvl(valorDespAcess);
        valorFrete = UtilImpostos.nvl(valorFrete);
        valorSeguro = UtilImpostos.nvl(valorSeguro);
        valorIss = UtilImpostos.nvl(valorIss);
        valorIcms = UtilImpostos.nvl(valorIcms);
        valorImpostoSeletivo = UtilImpostos.nvl(valorImpostoSeletivo);
        valorPis = UtilImpostos.nvl(valorPis);
        valorCofins = UtilImpostos.nvl(valorCofins);
        valorIpi = UtilImpostos.nvl(valorIpi);
        valorII = UtilImpostos.nvl(valorII);
        valorOutrosImpostosSoma = UtilImpostos.nvl(valorOutrosImpostosSoma);
        valorOutrosImpostosSubtrai = UtilImpostos.nvl(valorOutrosImpostosSubtrai);
        if (tipoCalculo == null) {
            tipoCalculo = EnumConstTipoCalcImp.CALCULAR_NORMAL;
        }
        if (modoArredondamento == null) {
            modoArredondamento = EnumConstTipoArredondamento.ROUND_HALF_UP;
        }
        return this;
    }

    /**
     * Products plus or minus each amount as flagged, plus the other taxes to add, minus those to
     * deduct; never below zero.
     */
    public double getBaseCalculo() {
        double bc = UtilImpostos.nvl(vrProdServ);
        bc += ajuste(incluirFreteBC, valorFrete);
        bc += ajuste(incluirSeguroBC, valorSeguro);
        bc += ajuste(incluirValorDespAcessBC, valorDespAcess);
        bc += ajuste(incluirValorDescontoBC, valorDesconto);
        bc += ajuste(incluirValorPisBC, valorPis);
        bc += ajuste(incluirValorCofinsBC, valorCofins);
        bc += ajuste(incluirValorIcmsBC, valorIcms);
        bc += ajuste(incluirValorIsBC, valorImpostoSeletivo);
        bc += ajuste(incluirValorIssBC, valorIss);
        bc += ajuste(incluirValorIpiBC, valorIpi);
        bc += ajuste(incluirValorIIBC, valorII);
        bc += UtilImpostos.nvl(valorOutrosImpostosSoma) - UtilImpostos.nvl(valorOutrosImpostosSubtrai);
        return Math.max(bc, 0.0);
    }

    private static double ajuste(EnumConstModCbsIbsIndValorBC ind, Double valor) {
        if (ind == EnumConstModCbsIbsIndValorBC.SOMA) {
            return UtilImpostos.nvl(valor);
        }
        if (ind == EnumConstModCbsIbsIndValorBC.SUBTRAI) {
            return -UtilImpostos.nvl(valor);
        }
        return 0.0;
    }
}
