/*
 * Folds the items of a fiscal document into the document's totals in one call.
 * calculaTotalizadores reads the list from getItens once and pushes each result back through the
 * document's setters, so the document only needs to expose its items and setters. The component
 * keeps no state, and every figure is recomputed from the items, which is why the percentages
 * re-sum their parts instead of reading back totals just set. Money sums go through BigDecimal
 * before rounding, so a value like 1.005 keeps its decimal form.
 */
package com.fenrevio.basementorrules.totalizadores;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.function.Function;

/**
 * Totals of a fiscal document (order, own or third-party invoice) from its items: each value of
 * the document is the sum of the same value over the items, rounded to 2 places, and the
 * percentages of freight, insurance, expenses and discount are taken over the products' value.
 */
public class CompTotalizadores {

    /**
     * Holds no fields, so one instance can serve any number of documents, and a call touches only
     * the document passed in.
     */
    public CompTotalizadores() {
    }

    /**
     * Overwrites every total set below, whatever the document held before. getItens must not
     * return null, since both the loop in soma and itens.size() dereference it. An empty list
     * gives 0.0 for every value and percentage and 0 items. Each soma call walks the whole list
     * again, one pass per total.
     */
    public void calculaTotalizadores(InterfaceTotalizadores doc) {
        List<InterfaceTotalizadoresItens> itens = doc.getItens();
        // Rounding is done once on each total, not per item. Items of 10.004 and 0.004 sum to
        // 10.008 and give 10.01, where rounding each item first would give 10.00 + 0.00 = 10.00.
        doc.setBcIcmsST(soma(itens, InterfaceTotalizadoresItens::getBcIcmsST));
        doc.setPesoTotal(soma(itens, InterfaceTotalizadoresItens::getPesoTotal));
        doc.setValorBCCofins(soma(itens, InterfaceTotalizadoresItens::getValorBCCofins));
        doc.setValorBCPis(soma(itens, InterfaceTotalizadoresItens::getValorBCPis));
        doc.setValorBancoCredito(soma(itens, InterfaceTotalizadoresItens::getValorBancoCredito));
        doc.setValorCbs(soma(itens, InterfaceTotalizadoresItens::getValorCbs));
        doc.setValorCofins(soma(itens, InterfaceTotalizadoresItens::getValorCofins));
        doc.setValorCofinsST(soma(itens, InterfaceTotalizadoresItens::getValorCofinsST));
        doc.setValorContSoc(soma(itens, InterfaceTotalizadoresItens::getValorContSoc));
        doc.setValorDescFinanceiro(soma(itens, InterfaceTotalizadoresItens::getValorDescFinanceiro));
        doc.setValorDesconto(soma(itens, InterfaceTotalizadoresItens::getValorDesconto));
        doc.setValorDescontoRateado(soma(itens, InterfaceTotalizadoresItens::getValorDescontoRateado));
        doc.setValorDescontoTributado(soma(itens, InterfaceTotalizadoresItens::getValorDescontoTributado));
        doc.setValorDespAcessoria(soma(itens, InterfaceTotalizadoresItens::getValorDespAcessoria));
        doc.setValorDespAcessoriaRateado(soma(itens, InterfaceTotalizadoresItens::getValorDespAcessoriaRateado));
        doc.setValorDifAliquota(soma(itens, InterfaceTotalizadoresItens::getValorDifAliquota));
        doc.setValorEstimadoImp(soma(itens, InterfaceTotalizadoresItens::getValorEstimadoImp));
        doc.setValorFCP(soma(itens, InterfaceTotalizadoresItens::getValorFCP));
        doc.setValorFCPSt(soma(itens, InterfaceTotalizadoresItens::getValorFCPSt));
        doc.setValorFCPStRetido(soma(itens, InterfaceTotalizadoresItens::getValorFCPStRetido));
        doc.setValorFaturado(soma(itens, InterfaceTotalizadoresItens::getValorFaturado));
        doc.setValorFrete(soma(itens, InterfaceTotalizadoresItens::getValorFrete));
        doc.setValorFreteRateado(soma(itens, InterfaceTotalizadoresItens::getValorFreteRateado));
        doc.setValorFunrural(soma(itens, InterfaceTotalizadoresItens::getValorFunrural));
        doc.setValorIPIComercio(soma(itens, InterfaceTotalizadoresItens::getValorIPIComercio));
        doc.setValorISS(soma(itens, InterfaceTotalizadoresItens::getValorISS));
        doc.setValorIbs(soma(itens, InterfaceTotalizadoresItens::getValorIbs));
        doc.setValorIcms(soma(itens, InterfaceTotalizadoresItens::getValorIcms));
        doc.setValorIcmsDesonerado(soma(itens, InterfaceTotalizadoresItens::getValorIcmsDesonerado));
        doc.setValorIcmsDiferimento(soma(itens, InterfaceTotalizadoresItens::getValorIcmsDiferimento));
        doc.setValorIcmsIsento(soma(itens, InterfaceTotalizadoresItens::getValorIcmsIsento));
        doc.setValorIcmsOutros(soma(itens, InterfaceTotalizadoresItens::getValorIcmsOutros));
        doc.setValorIcmsSA(soma(itens, InterfaceTotalizadoresItens::getValorIcmsSA));
        doc.setValorIcmsST(soma(itens, InterfaceTotalizadoresItens::getValorIcmsST));
        doc.setValorIcmsTributado(soma(itens, InterfaceTotalizadoresItens::getValorIcmsTributado));
        doc.setValorImpImportacao(soma(itens, InterfaceTotalizadoresItens::getValorImpImportacao));
        doc.setValorInss(soma(itens, InterfaceTotalizadoresItens::getValorInss));
        doc.setValorInssNaoRet(soma(itens, InterfaceTotalizadoresItens::getValorInssNaoRet));
        doc.setValorIpiDevolucao(soma(itens, InterfaceTotalizadoresItens::getValorIpiDevolucao));
        doc.setValorIpiIndustria(soma(itens, InterfaceTotalizadoresItens::getValorIpiIndustria));
        doc.setValorIpiIsento(soma(itens, InterfaceTotalizadoresItens::getValorIpiIsento));
        doc.setValorIpiObservacao(soma(itens, InterfaceTotalizadoresItens::getValorIpiObservacao));
        doc.setValorIpiOutros(soma(itens, InterfaceTotalizadoresItens::getValorIpiOutros));
        doc.setValorIpiTributado(soma(itens, InterfaceTotalizadoresItens::getValorIpiTributado));
        doc.setValorIrrf(soma(itens, InterfaceTotalizadoresItens::getValorIrrf));
        doc.setValorIs(soma(itens, InterfaceTotalizadoresItens::getValorIs));
        doc.setValorLei10833(soma(itens, InterfaceTotalizadoresItens::getValorLei10833));
        doc.setValorNaoFaturado(soma(itens, InterfaceTotalizadoresItens::getValorNaoFaturado));
        doc.setValorOutros(soma(itens, InterfaceTotalizadoresItens::getValorOutros));
        doc.setValorPis(soma(itens, InterfaceTotalizadoresItens::getValorPis));
        doc.setValorPisST(soma(itens, InterfaceTotalizadoresItens::getValorPisST));
        doc.setValorProduto(soma(itens, InterfaceTotalizadoresItens::getValorProduto));
        doc.setValorRat(soma(itens, InterfaceTotalizadoresItens::getValorRat));
        doc.setValorSeguro(soma(itens, InterfaceTotalizadoresItens::getValorSeguro));
        doc.setValorSeguroRateado(soma(itens, InterfaceTotalizadoresItens::getValorSeguroRateado));
        doc.setValorSenar(soma(itens, InterfaceTotalizadoresItens::getValorSenar));
        doc.setValorServico(soma(itens, InterfaceTotalizadoresItens::getValorServico));
        doc.setValorSestSenat(soma(itens, InterfaceTotalizadoresItens::getValorSestSenat));
        doc.setValorTaxaSanidadeAnimal(soma(itens, InterfaceTotalizadoresItens::getValorTaxaSanidadeAnimal));
        doc.setValorTotal(soma(itens, InterfaceTotalizadoresItens::getValorTotal));
        doc.setValorTotalBruto(soma(itens, InterfaceTotalizadoresItens::getValorTotalBruto));
        doc.setValorTotalComImpostos(soma(itens, InterfaceTotalizadoresItens::getValorTotalComImpostos));
        doc.setValorTotalDoc(soma(itens, InterfaceTotalizadoresItens::getValorTotalDoc));
        doc.setVlrTotalCusto(soma(itens, InterfaceTotalizadoresItens::getVlrTotalCusto));
        doc.setVolumeTotal(soma(itens, InterfaceTotalizadoresItens::getVolumeTotal));

        // Counts list entries, so an item whose values are all null or zero still counts.
        doc.setNrTotalItens(itens.size());
        // Quantities keep 4 places instead of 2, so 1.23456 plus 1 gives 2.2346.
        doc.setQtdeTotalItens(soma(itens, InterfaceTotalizadoresItens::getQuantidadeTotal, 4));

        // The base is the same 2-place sum just stored as ValorProduto, and each part is also its
        // rounded sum, so the percentages agree with the totals on the document. With freight
        // 15.00 over products 200.00, percFrete is 15 * 100 / 200 = 7.5.
        double produtos = soma(itens, InterfaceTotalizadoresItens::getValorProduto);
        doc.setPercFrete(percentual(soma(itens, InterfaceTotalizadoresItens::getValorFrete), produtos));
        doc.setPercSeguro(percentual(soma(itens, InterfaceTotalizadoresItens::getValorSeguro), produtos));
        doc.setPercDespAcessoria(percentual(soma(itens, InterfaceTotalizadoresItens::getValorDespAcessoria), produtos));
        doc.setPercDesconto(percentual(soma(itens, InterfaceTotalizadoresItens::getValorDesconto), produtos));
        doc.setPercDescontoTributado(percentual(soma(itens, InterfaceTotalizadoresItens::getValorDescontoTributado), produtos));
        doc.setPercFreteRateado(percentual(soma(itens, InterfaceTotalizadoresItens::getValorFreteRateado), produtos));
        doc.setPercSeguroRateado(percentual(soma(itens, InterfaceTotalizadoresItens::getValorSeguroRateado), produtos));
        doc.setPercDespAcessoriaRateado(percentual(soma(itens, InterfaceTotalizadoresItens::getValorDespAcessoriaRateado), produtos));
        doc.setPercDescontoRateado(percentual(soma(itens, InterfaceTotalizadoresItens::getValorDescontoRateado), produtos));
        // Estimated tax burden (Lei 12.741) as a share of the document total.
        doc.setAliquotaEstImpostos(percentual(soma(itens, InterfaceTotalizadoresItens::getValorEstimadoImp),
                soma(itens, InterfaceTotalizadoresItens::getValorTotal)));
    }

    /**
     * Two places serve money, weight, volume and tax-base totals alike; only the item quantity
     * asks for more.
     */
    private static double soma(List<InterfaceTotalizadoresItens> itens, Function<InterfaceTotalizadoresItens, Double> valor) {
        return soma(itens, valor, 2);
    }

    /**
     * Sum of the value over the items, null counting as zero, rounded half-up to the places given.
     */
    private static double soma(List<InterfaceTotalizadoresItens> itens, Function<InterfaceTotalizadoresItens, Double> valor, int casas) {
        // BigDecimal.valueOf goes through the double's shortest decimal text. So 1.005 is added as
        // exactly 1.005 and rounds half-up to 1.01, where new BigDecimal(1.005) would see
        // 1.00499... and give 1.00.
        BigDecimal total = BigDecimal.ZERO;
        for (InterfaceTotalizadoresItens item : itens) {
            Double v = valor.apply(item);
            // A null value adds nothing, so an item missing a value counts as zero, and a list of
            // nulls gives 0.0, never null.
            if (v != null) {
                total = total.add(BigDecimal.valueOf(v));
            }
        }
        // HALF_UP rounds ties away from zero on both signs: 2.345 gives 2.35 and -2.345 gives
        // -2.35.
        return total.setScale(casas, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * parte as a percentage of base, rounded to 4 places; a base of zero gives 0.
     */
    private static double percentual(double parte, double base) {
        // Without this guard the double division would yield Infinity or NaN, and
        // BigDecimal.valueOf rejects those with NumberFormatException. A base that sums to 0.00
        // therefore sets the percentage to 0 instead of failing.
        if (base == 0.0) {
            return 0.0;
        }
        // The division runs in double and only its result is rounded, so 1 over 3 gives 33.333...
        // and then 33.3333.
        return BigDecimal.valueOf(parte * 100.0 / base).setScale(4, RoundingMode.HALF_UP).doubleValue();
    }
}
