/*
 * Adapts a sales order to the freight calculation contract, always requesting calculation and
 * writing the freight and its percentage back onto the order. Weight, cubage and value multiply
 * each item quantity by its conversion factor before summing. Quantity and tax-inclusive totals
 * use the stored item figures as they are. The freight table is found from the order's transporter
 * and the city of the client billing unit's address.
 */
package com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.TabelaCalculoFrete;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.ServiceTabelaCalculoFreteImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.CalculoFreteParamsInterface;
import com.fenrevio.basementortools.tools.number.ToolNumber;

public class CalcFretePedidoImpl implements CalculoFreteParamsInterface {

    final Pedido pedido;
    final HelperCondicoesPagamento helperCondicoesPagamento;
    /**
     * Copy of the freight last set, kept alongside the value written to the order.
     */
    private Double valorFreteCalc;
    final ServiceTabelaCalculoFreteImpl serviceTabelaCalculoFreteImpl;

    public CalcFretePedidoImpl(Pedido pedido, HelperCondicoesPagamento helperCondicoesPagamento, ServiceTabelaCalculoFreteImpl serviceTabelaCalculoFreteImpl) {
        this.pedido = pedido;
        this.helperCondicoesPagamento = helperCondicoesPagamento;
        this.serviceTabelaCalculoFreteImpl = serviceTabelaCalculoFreteImpl;
    }

    @Override
    public TabelaCalculoFrete getTabelaCalculoFrete() {
        return serviceTabelaCalculoFreteImpl.findCalculoFrete(pedido.getTransportador(), pedido.getUnidadeFatCliente().getPessoa().getEndereco().getCidade());
    }

    @Override
    public Empresa getEmpresa() {
        return pedido.getEmpresa();
    }

    @Override
    public Double getDistancia() {
        // Distance is read from the billing unit's person directly, not through its client as the
        // other adapters do.
        return pedido.getUnidadeFatCliente().getPessoa().getDistanciaKm();
    }

    @Override
    public Double getCubagem() {
        double cubagemTotal = 0.0;
        for (ItemPedido it : pedido.getItemPedido()) {
            // Quantity is converted first, e.g. quantity 3, factor 12 and volume 0.01 give 0.36.
            cubagemTotal += (it.getProduto().getVolume() * (it.getQuantidadeTotal() * it.getFatorConversao()));
        }
        return cubagemTotal;
    }

    @Override
    public Double getPesoTotal() {
        double pesoTotal = 0.0;
        for (ItemPedido it : pedido.getItemPedido()) {
            pesoTotal += (it.getProduto().getPesoUnitario() * (it.getQuantidadeTotal() * it.getFatorConversao()));
        }
        return pesoTotal;
    }

    @Override
    public Double getValorTotal() {
        double valorTotal = 0.0;
        for (ItemPedido it : pedido.getItemPedido()) {
            valorTotal += (it.getValorUnitario() * (it.getQuantidadeTotal() * it.getFatorConversao()));
        }
        return valorTotal;
    }

    @Override
    public Double getValorTotalImpostos() {
        double valorTotal = 0.0;
        for (ItemPedido it : pedido.getItemPedido()) {
            valorTotal += it.getValorTotalComImpostos();
        }
        return valorTotal;
    }

    @Override
    public Integer getNrDiasMedios() {
        return helperCondicoesPagamento.calcularNrDiasMedios(pedido.getCondicoesPagamento(), pedido.getCondPagMut());
    }

    @Override
    public void setValorFreteCalc(Double valorFreteCalc) {
        this.valorFreteCalc = valorFreteCalc;
        pedido.setValorFrete(valorFreteCalc);

        // Recomputes the same converted item value as getValorTotal to serve as the base for the
        // freight percentage.
        Double valorTotalItens = pedido.getItemPedido().stream()
                .mapToDouble(it -> it.getValorUnitario() * (it.getQuantidadeTotal() * it.getFatorConversao())).sum();

        pedido.setPercFrete(ToolNumber.calcPercentual(valorFreteCalc, valorTotalItens));
    }

    @Override
    public Number getCalcularFrete() {
        // Fixed flag value, so order freight does not depend on billing options.
        return (short) 1;
    }

    public Double getValorFreteCalc() {
        return valorFreteCalc;
    }

    @Override
    public Double getValorPedagio() {
        return 0.0;
    }

    @Override
    public Double getQuantidadeTotal() {
        // Unlike cubage, weight and value, the conversion factor is not applied here.
        double qtdTotal = 0.0;
        for (ItemPedido it : pedido.getItemPedido()) {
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
