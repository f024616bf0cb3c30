/*
 * Presents a delivery route and the orders it carries as the input of a freight calculation,
 * answering each parameter of CalculoFreteParamsInterface from the route. The totals for quantity,
 * distance, cubage, weight, value and taxed value walk every order of the route, and every item of
 * each order except for distance, and they are recomputed on each call. The freight table comes
 * from ServiceTabelaCalculoFreteImpl, looked up by the route's transporter, while transporter
 * capacity, axle count and toll are fixed at zero. The calculated freight is handed back through
 * setValorFreteCalc and kept for getValorFreteCalc.
 */
package com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.RotaClientePedido;
import com.fenrevio.basementor.model.vo.RotaClientePedidoPedido;
import com.fenrevio.basementor.model.vo.TabelaCalculoFrete;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.ServiceTabelaCalculoFreteImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.CalculoFreteParamsInterface;

public class CalcFreteRotaPedidoImpl implements CalculoFreteParamsInterface {

    final RotaClientePedido rotaPedido;
    final HelperCondicoesPagamento helperCondicoesPagamento;
    /**
     * Holds the freight result passed in through setValorFreteCalc; it stays null until that call.
     */
    private Double valorFreteCalc;
    final ServiceTabelaCalculoFreteImpl serviceTabelaCalculoFreteImpl;

    public CalcFreteRotaPedidoImpl(RotaClientePedido rotaPedido, HelperCondicoesPagamento helperCondicoesPagamento, ServiceTabelaCalculoFreteImpl serviceTabelaCalculoFreteImpl) {
        this.rotaPedido = rotaPedido;
        this.helperCondicoesPagamento = helperCondicoesPagamento;
        this.serviceTabelaCalculoFreteImpl = serviceTabelaCalculoFreteImpl;
    }

    @Override
    public TabelaCalculoFrete getTabelaCalculoFrete() {
        // Looked up again on every call, keyed only by the route's transporter.
        return serviceTabelaCalculoFreteImpl.findCalculoFrete(rotaPedido.getTransportador());
    }

    @Override
    public Empresa getEmpresa() {
        return rotaPedido.getEmpresa();
    }

    @Override
    public Double getQuantidadeTotal() {
        // Adds the raw item quantities without the conversion factor that the weight, cubage and
        // value totals apply.
        Double qtdTotal = 0.0;
        for (RotaClientePedidoPedido rotaPed : rotaPedido.getRotaClientePedidoPedido()) {
            for (ItemPedido it : rotaPed.getPedido().getItemPedido()) {
                qtdTotal = qtdTotal + it.getQuantidadeTotal();
            }
        }
        return qtdTotal;
    }

    @Override
    public Double getDistancia() {
        double distanciaTotal = 0;
        for (RotaClientePedidoPedido rotaPed : rotaPedido.getRotaClientePedidoPedido()) {
            // Adds the client distance once per order, so two orders for the same 40 km client
            // count as 80 km.
            distanciaTotal += rotaPed.getPedido().getUnidadeFatCliente().getPessoa().getDistanciaKm();
        }
        return distanciaTotal;
    }

    @Override
    public Double getCubagem() {
        double cubagemTotal = 0.0;
        for (RotaClientePedidoPedido rotaPed : rotaPedido.getRotaClientePedidoPedido()) {
            for (ItemPedido it : rotaPed.getPedido().getItemPedido()) {
                // Volume times quantity in base units; for example, volume 0.02, quantity 10 and
                // factor 12 add 0.02 × 120 = 2.4.
                cubagemTotal += it.getProduto().getVolume() * (it.getQuantidadeTotal() * it.getFatorConversao());
            }
        }
        return cubagemTotal;
    }

    @Override
    public Double getPesoTotal() {
        double pesoTotal = 0.0;
        for (RotaClientePedidoPedido rotaPed : rotaPedido.getRotaClientePedidoPedido()) {
            for (ItemPedido it : rotaPed.getPedido().getItemPedido()) {
                pesoTotal += it.getProduto().getPesoUnitario() * (it.getQuantidadeTotal() * it.getFatorConversao());
            }
        }
        return pesoTotal;
    }

    @Override
    public Double getValorTotal() {
        double valorTotal = 0.0;
        for (RotaClientePedidoPedido rotaPed : rotaPedido.getRotaClientePedidoPedido()) {
            for (ItemPedido it : rotaPed.getPedido().getItemPedido()) {
                valorTotal += it.getValorUnitario() * (it.getQuantidadeTotal() * it.getFatorConversao());
            }
        }
        return valorTotal;
    }

    @Override
    public Double getValorTotalImpostos() {
        double valorTotal = 0.0;
        for (RotaClientePedidoPedido rotaPed : rotaPedido.getRotaClientePedidoPedido()) {
            for (ItemPedido it : rotaPed.getPedido().getItemPedido()) {
                // Takes each item's own tax-inclusive total instead of rebuilding it from unit
                // value, quantity and factor.
                valorTotal += it.getValorTotalComImpostos();
            }
        }
        return valorTotal;
    }

    @Override
    public Double getCapCubagemConjTranportador() {
        // Returns a constant zero whatever the route holds; the axle count and toll below do the
        // same.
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

    // Average of the payment-term mean days over all orders of the route
    @Override
    public Integer getNrDiasMedios() {
        int nrDiasMedios = 0;
        for (RotaClientePedidoPedido rotaPed : rotaPedido.getRotaClientePedidoPedido()) {
            nrDiasMedios += helperCondicoesPagamento.calcularNrDiasMedios(rotaPed.getPedido().getCondicoesPagamento(), rotaPed.getPedido().getCondPagMut());
        }
        // Integer division truncates: 30 and 45 days give 75 / 2 = 37. A route with no orders
        // divides by zero and throws ArithmeticException.
        return nrDiasMedios / rotaPedido.getRotaClientePedidoPedido().size();
    }

    @Override
    public void setValorFreteCalc(Double valorFreteCalc) {
        this.valorFreteCalc = valorFreteCalc;
    }

    @Override
    public Number getCalcularFrete() {
        // Always answers 1, boxed as a Short, whatever the route holds.
        return (short) 1;
    }

    public Double getValorFreteCalc() {
        return valorFreteCalc;
    }

    @Override
    public Double getValorPedagio() {
        return 0.0;
    }

}
