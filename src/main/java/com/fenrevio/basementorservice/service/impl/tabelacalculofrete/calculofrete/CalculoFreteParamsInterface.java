/*
 * Contract through which SCompCalculoFreteBuilderImpl.calcularFrete reads a document's freight
 * table, totals and calculate flag, and hands back the computed freight through setValorFreteCalc;
 * each implementation adapts one document type.
 */
package com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TabelaCalculoFrete;

public interface CalculoFreteParamsInterface {

    TabelaCalculoFrete getTabelaCalculoFrete();

    Empresa getEmpresa();

    Double getDistancia();

    Double getCubagem();

    Double getPesoTotal();

    Double getValorTotal();

    Double getValorTotalImpostos();

    Integer getNrDiasMedios();

    void setValorFreteCalc(Double valorFreteCalc);

    Number getCalcularFrete();

    Double getValorPedagio();

    Double getQuantidadeTotal();

    Double getCapCubagemConjTranportador();

    Double getCapPesoConjTranportador();

    Integer getNrEixosTranportador();

}
