/*
 * Adapts an own-issued invoice to the freight calculation contract. Totals come from the invoice's
 * stored values and volumes, and cubage is delegated to the expedition service. The freight table
 * is looked up by the transporter in the invoice's transport data and the client billing unit's
 * city. Unlike the other adapters, the computed freight is kept in this object rather than written
 * onto the invoice, so callers read it through getValorFrete after calcularFrete has run.
 */
package com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.TabelaCalculoFrete;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.service.impl.expedicao.ServiceExpedicaoImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.ServiceTabelaCalculoFreteImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.CalculoFreteParamsInterface;

public class CalcFreteNFPropriaImpl implements CalculoFreteParamsInterface {

    final NotaFiscalPropria notaFiscalPropria;
    final HelperCondicoesPagamento helperCondicoesPagamento;
    final OpcoesFaturamento opcoesFaturamento;
    final ServiceExpedicaoImpl serviceExpedicaoImpl;
    /**
     * Holds the last value passed to setValorFreteCalc; null until then, or if the calculation was
     * skipped.
     */
    private Double valorFrete;
    final ServiceTabelaCalculoFreteImpl serviceTabelaCalculoFreteImpl;

    public CalcFreteNFPropriaImpl(NotaFiscalPropria notaFiscalPropria, HelperCondicoesPagamento helperCondicoesPagamento, OpcoesFaturamento opcoesFaturamento, ServiceExpedicaoImpl serviceExpedicaoImpl, ServiceTabelaCalculoFreteImpl serviceTabelaCalculoFreteImpl) {
        this.notaFiscalPropria = notaFiscalPropria;
        this.helperCondicoesPagamento = helperCondicoesPagamento;
        this.opcoesFaturamento = opcoesFaturamento;
        this.serviceExpedicaoImpl = serviceExpedicaoImpl;
        this.serviceTabelaCalculoFreteImpl = serviceTabelaCalculoFreteImpl;
    }

    @Override
    public TabelaCalculoFrete getTabelaCalculoFrete() {
        return serviceTabelaCalculoFreteImpl.findCalculoFrete(notaFiscalPropria.getDadosTransNfPropria().getTransportador(), notaFiscalPropria.getUnidadeFatCliente().getPessoa().getEndereco().getCidade());
    }

    @Override
    public Empresa getEmpresa() {
        return notaFiscalPropria.getEmpresa();
    }

    @Override
    public Double getDistancia() {
        return notaFiscalPropria.getUnidadeFatCliente().getCliente().getPessoa().getDistanciaKm();
    }

    @Override
    public Double getCubagem() {
        return serviceExpedicaoImpl.getVolumeTotalExpedicao(notaFiscalPropria);
    }

    @Override
    public Double getPesoTotal() {
        // Sums the gross weight of the packing volumes, not per-item product weight.
        return notaFiscalPropria.getVolumes().stream().mapToDouble(i -> i.getPesoBruto()).sum();
    }

    @Override
    public Double getValorTotal() {
        return notaFiscalPropria.getValoresNfPropria().getValorTotal();
    }

    @Override
    public Double getValorTotalImpostos() {
        // Returns the same invoice total as getValorTotal, so formulas see identical values under
        // valorTotal and valorTotalComImpostos.
        return notaFiscalPropria.getValoresNfPropria().getValorTotal();
    }

    @Override
    public Integer getNrDiasMedios() {
        // Average days come from the invoice's payment condition and its installments.
        return helperCondicoesPagamento.calcularNrDiasMedios(notaFiscalPropria.getCondicaoPagamento(), notaFiscalPropria.getParcelas());
    }

    @Override
    public void setValorFreteCalc(Double valorFreteCalc) {
        this.valorFrete = valorFreteCalc;
    }

    @Override
    public Number getCalcularFrete() {
        // calcularFrete only proceeds when this billing option is accepted as affirmative.
        return opcoesFaturamento.getCalcularFreteFatPed();
    }

    public Double getValorFrete() {
        return valorFrete;
    }

    @Override
    public Double getValorPedagio() {
        return 0.0;
    }

    @Override
    public Double getQuantidadeTotal() {
        double qtdTotal = 0.0;
        // Quantities are summed as stored, e.g. items of 2 and 3.5 give 5.5.
        for (ItemNotaFiscalPropria it : notaFiscalPropria.getItensNotaPropria()) {
            qtdTotal += it.getQuantidadeTotal();
        }
        return qtdTotal;
    }

    @Override
    public Double getCapCubagemConjTranportador() {
        return 0.0;
    }

    @Override
    public Double getCapPesoConjTranportador() {
        return 0.0;
    }

    @Override
    public Integer getNrEixosTranportador() {
        return 0;
    }
}
