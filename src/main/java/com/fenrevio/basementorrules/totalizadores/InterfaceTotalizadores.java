/*
 * Write side of a fiscal document for CompTotalizadores: the document hands over its item list and
 * receives each total through a setter. Sums arrive rounded to 2 places and the quantity to 4
 * places. Percentages and the estimated-tax rate also arrive at 4 places.
 */
package com.fenrevio.basementorrules.totalizadores;

import java.util.List;

/**
 * Every Double the calculation passes here is boxed from a primitive double, so implementations
 * receive 0.0 rather than null when items carry no values. The item count arrives as an Integer
 * taken from the list size.
 */
public interface InterfaceTotalizadores {

    /**
     * Read once per calculation. It must not return null, and a null entry in the list makes the
     * item getter calls fail with NullPointerException.
     */
    List<InterfaceTotalizadoresItens> getItens();

    /**
     * Sum of estimated tax over the sum of ValorTotal, times 100; 0 when the total sums to 0.
     */
    void setAliquotaEstImpostos(Double doubleValue);

    void setBcIcmsST(Double doubleValue);

    /**
     * Number of list entries, not of distinct products or of quantity.
     */
    void setNrTotalItens(Integer integer);

    /**
     * Like the other Perc setters, a share of the summed product value, 0 when that sum is 0. A
     * discount of 5.00 on 50.00 gives 10.0.
     */
    void setPercDesconto(Double doubleValue);

    void setPercDescontoRateado(Double doubleValue);

    void setPercDescontoTributado(Double doubleValue);

    void setPercDespAcessoria(Double doubleValue);

    void setPercDespAcessoriaRateado(Double doubleValue);

    void setPercFrete(Double doubleValue);

    void setPercFreteRateado(Double doubleValue);

    void setPercSeguro(Double doubleValue);

    void setPercSeguroRateado(Double doubleValue);

    void setPesoTotal(Double doubleValue);

    /**
     * Sum of the items' QuantidadeTotal at 4 places, not a count.
     */
    void setQtdeTotalItens(Double doubleValue);

    void setValorBCCofins(Double doubleValue);

    void setValorBCPis(Double doubleValue);

    void setValorBancoCredito(Double doubleValue);

    void setValorCbs(Double doubleValue);

    void setValorCofins(Double doubleValue);

    void setValorCofinsST(Double doubleValue);

    void setValorContSoc(Double doubleValue);

    void setValorDescFinanceiro(Double doubleValue);

    void setValorDesconto(Double doubleValue);

    void setValorDescontoRateado(Double doubleValue);

    void setValorDescontoTributado(Double doubleValue);

    void setValorDespAcessoria(Double doubleValue);

    void setValorDespAcessoriaRateado(Double doubleValue);

    void setValorDifAliquota(Double doubleValue);

    void setValorEstimadoImp(Double doubleValue);

    void setValorFCP(Double doubleValue);

    void setValorFCPSt(Double doubleValue);

    void setValorFCPStRetido(Double doubleValue);

    void setValorFaturado(Double doubleValue);

    void setValorFrete(Double doubleValue);

    void setValorFreteRateado(Double doubleValue);

    void setValorFunrural(Double doubleValue);

    void setValorIPIComercio(Double doubleValue);

    void setValorISS(Double doubleValue);

    void setValorIbs(Double doubleValue);

    void setValorIcms(Double doubleValue);

    void setValorIcmsDesonerado(Double doubleValue);

    void setValorIcmsDiferimento(Double doubleValue);

    void setValorIcmsIsento(Double doubleValue);

    void setValorIcmsOutros(Double doubleValue);

    void setValorIcmsSA(Double doubleValue);

    void setValorIcmsST(Double doubleValue);

    void setValorIcmsTributado(Double doubleValue);

    void setValorImpImportacao(Double doubleValue);

    void setValorInss(Double doubleValue);

    void setValorInssNaoRet(Double doubleValue);

    void setValorIpiDevolucao(Double doubleValue);

    void setValorIpiIndustria(Double doubleValue);

    void setValorIpiIsento(Double doubleValue);

    void setValorIpiObservacao(Double doubleValue);

    void setValorIpiOutros(Double doubleValue);

    void setValorIpiTributado(Double doubleValue);

    void setValorIrrf(Double doubleValue);

    void setValorIs(Double doubleValue);

    void setValorLei10833(Double doubleValue);

    void setValorNaoFaturado(Double doubleValue);

    void setValorOutros(Double doubleValue);

    void setValorPis(Double doubleValue);

    void setValorPisST(Double doubleValue);

    void setValorProduto(Double doubleValue);

    void setValorRat(Double doubleValue);

    void setValorSeguro(Double doubleValue);

    void setValorSeguroRateado(Double doubleValue);

    void setValorSenar(Double doubleValue);

    void setValorServico(Double doubleValue);

    void setValorSestSenat(Double doubleValue);

    void setValorTaxaSanidadeAnimal(Double doubleValue);

    /**
     * Its value is also the base of the estimated-tax rate passed to setAliquotaEstImpostos.
     */
    void setValorTotal(Double doubleValue);

    void setValorTotalBruto(Double doubleValue);

    void setValorTotalComImpostos(Double doubleValue);

    void setValorTotalDoc(Double doubleValue);

    void setVlrTotalCusto(Double doubleValue);

    void setVolumeTotal(Double doubleValue);
}
