/*
 * Adapts a sales quote to the freight calculation contract, deriving totals from its items and
 * writing the result back onto the quote. Weight, volume and value are summed per item from
 * product data and item quantity. The freight table is looked up by the quote's transporter and
 * the city of the client billing unit's address, and the calculate flag comes from the billing
 * options.
 */
package com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.impl;

import com.fenrevio.basementor.model.vo.CotacaoVendas;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.TabelaCalculoFrete;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.service.impl.expedicao.ServiceExpedicaoImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.ServiceTabelaCalculoFreteImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.CalculoFreteParamsInterface;

public class CalcFreteCotacaoVendasImpl implements CalculoFreteParamsInterface {

    final CotacaoVendas cotacaoVendas;
    final HelperCondicoesPagamento helperCondicoesPagamento;
    final OpcoesFaturamento opcoesFaturamento;
    final ServiceExpedicaoImpl serviceExpedicaoImpl;
    final ServiceTabelaCalculoFreteImpl serviceTabelaCalculoFreteImpl;

    public CalcFreteCotacaoVendasImpl(CotacaoVendas cotacaoVendas, HelperCondicoesPagamento helperCondicoesPagamento, OpcoesFaturamento opcoesFaturamento, ServiceExpedicaoImpl serviceExpedicaoImpl, ServiceTabelaCalculoFreteImpl serviceTabelaCalculoFreteImpl) {
        this.cotacaoVendas = cotacaoVendas;
        this.helperCondicoesPagamento = helperCondicoesPagamento;
        this.opcoesFaturamento = opcoesFaturamento;
        this.serviceExpedicaoImpl = serviceExpedicaoImpl;
        this.serviceTabelaCalculoFreteImpl = serviceTabelaCalculoFreteImpl;
    }

    @Override
    public Empresa getEmpresa() {
        return cotacaoVendas.getEmpresa();
    }

    @Override
    public Double getDistancia() {
        return cotacaoVendas.getUnidadeFatCliente().getCliente().getPessoa().getDistanciaKm();
    }

    @Override
    public Double getCubagem() {
        // Item volume times item quantity, summed; e.g. volumes 0.5 and 0.2 with quantities 4 and
        // 10 give 2.0 + 2.0 = 4.0, and an empty item list gives 0.0.
        return cotacaoVendas.getItemCotacaoVendas().stream().mapToDouble(item -> item.getProduto().getVolume() * item.getQuantidadeTotal()).sum();
    }

    @Override
    public Double getPesoTotal() {
        return cotacaoVendas.getItemCotacaoVendas().stream().mapToDouble(item -> item.getProduto().getPesoUnitario() * item.getQuantidadeTotal()).sum();
    }

    @Override
    public Double getValorTotal() {
        return cotacaoVendas.getItemCotacaoVendas().stream().mapToDouble(it -> it.getValorUnitario() * it.getQuantidadeTotal()).sum();
    }

    @Override
    public Double getValorTotalImpostos() {
        // Uses each item's stored tax-inclusive total rather than recomputing it from unit price.
        return cotacaoVendas.getItemCotacaoVendas().stream().mapToDouble(it -> it.getValorTotalComImpostos()).sum();
    }

    @Override
    public Integer getNrDiasMedios() {
        return helperCondicoesPagamento.calcularNrDiasMedios(cotacaoVendas.getCondicoesPagamento(), cotacaoVendas.getCondPagMut());
    }

    @Override
    public void setValorFreteCalc(Double valorFreteCalc) {
        cotacaoVendas.setValorFrete(valorFreteCalc);
        // The percentage is a plain ratio of freight to item value, e.g. 50 over 1000 gives 0.05;
        // when the item value is zero no ratio is set, avoiding a division by zero, and the total
        // is recomputed from the items on each call.
        if (getValorTotal() > 0.0) {
            cotacaoVendas.setPercFrete(valorFreteCalc / getValorTotal());
        }
    }

    @Override
    public Number getCalcularFrete() {
        return opcoesFaturamento.getCalcularFreteFatPed();
    }

    @Override
    public TabelaCalculoFrete getTabelaCalculoFrete() {
        return serviceTabelaCalculoFreteImpl.findCalculoFrete(cotacaoVendas.getTransportador(), cotacaoVendas.getUnidadeFatCliente().getPessoa().getEndereco().getCidade());
    }

    /**
     * Toll, transporter capacities and axle count are fixed at zero for quotes; calcularFrete does
     * not read any of these four values.
     */
    @Override
    public Double getValorPedagio() {
        return 0.0;
    }

    @Override
    public Double getQuantidadeTotal() {
        return cotacaoVendas.getItemCotacaoVendas().stream().mapToDouble(it -> it.getQuantidadeTotal()).sum();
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
