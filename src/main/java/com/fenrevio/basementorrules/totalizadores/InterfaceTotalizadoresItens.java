/*
 * Read side of one item for CompTotalizadores: the calculation sums the getters it reads over all
 * items and writes each sum to the matching setter of InterfaceTotalizadores. A null from any
 * getter it reads counts as zero.
 */
package com.fenrevio.basementorrules.totalizadores;


public interface InterfaceTotalizadoresItens {

    Double getBcIcmsST();

    Double getFatorConversao();

    Double getPercDescontoRateado();

    Double getPercDespAcessoriaRateado();

    Double getPercFreteRateado();

    Double getPercSeguroRateado();

    Double getPesoTotal();

    Double getPesoUnitario();

    /**
     * Summed at 4 places into setQtdeTotalItens, unlike the 2-place money values.
     */
    Double getQuantidadeTotal();

    Double getValorBCCofins();

    Double getValorBCPis();

    Double getValorBancoCredito();

    Double getValorCbs();

    Double getValorCofins();

    Double getValorCofinsST();

    Double getValorContSoc();

    Double getValorCusto();

    Double getValorDescFinanceiro();

    Double getValorDesconto();

    Double getValorDescontoItemInf();

    Double getValorDescontoPromocional();

    Double getValorDescontoRateado();

    Double getValorDescontoTributado();

    Double getValorDespAcessoria();

    Double getValorDespAcessoriaItemInf();

    Double getValorDespAcessoriaRateado();

    Double getValorDifAliquota();

    /**
     * Summed twice: once into setValorEstimadoImp and once as the part of setAliquotaEstImpostos.
     */
    Double getValorEstimadoImp();

    Double getValorFCP();

    Double getValorFCPSt();

    Double getValorFCPStRetido();

    Double getValorFaturado();

    Double getValorFrete();

    Double getValorFreteItemInf();

    Double getValorFreteRateado();

    Double getValorFunrural();

    Double getValorIPIComercio();

    Double getValorISS();

    Double getValorIbs();

    Double getValorIcms();

    Double getValorIcmsDesonerado();

    Double getValorIcmsDiferimento();

    Double getValorIcmsIsento();

    Double getValorIcmsOutros();

    Double getValorIcmsSA();

    Double getValorIcmsST();

    Double getValorIcmsTributado();

    Double getValorImpImportacao();

    Double getValorInss();

    Double getValorInssNaoRet();

    Double getValorIpiDevolucao();

    Double getValorIpiIndustria();

    Double getValorIpiIsento();

    Double getValorIpiObservacao();

    Double getValorIpiOutros();

    Double getValorIpiTributado();

    Double getValorIrrf();

    Double getValorIs();

    Double getValorLei10833();

    Double getValorNaoFaturado();

    Double getValorOutros();

    Double getValorPis();

    Double getValorPisST();

    /**
     * Its sum is the base of the freight, insurance, expense and discount percentages; a sum of 0
     * sets them all to 0.
     */
    Double getValorProduto();

    Double getValorRat();

    Double getValorSeguro();

    Double getValorSeguroItemInf();

    Double getValorSeguroRateado();

    Double getValorSenar();

    Double getValorServico();

    Double getValorSestSenat();

    Double getValorTaxaSanidadeAnimal();

    /**
     * Its sum is the base of the estimated-tax rate built from getValorEstimadoImp.
     */
    Double getValorTotal();

    Double getValorTotalBruto();

    Double getValorTotalComImpostos();

    Double getValorTotalDoc();

    Double getVlrTotalCusto();

    Double getVolumeTotal();
}
