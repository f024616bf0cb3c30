/*
 * Adapts an order (Pedido) and its items into the InterfaceRps view used for RPS generation.
 * Payment terms, payment method, company and recipient come straight from the order, and the
 * service description and service come from the shared ProdutoFaturamentoRPS. Totals and quantity
 * are summed over the item list again on every call. getItensRps wraps each item in an
 * RpsPedidoItemImpl that shares the same product, and the billing unit is looked up through the
 * injected service each time it is asked for.
 */
package com.fenrevio.basementorservice.service.impl.rps.geracao.impl;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ProdutoFaturamentoRPS;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorservice.service.impl.rps.geracao.InterfaceItemRps;
import com.fenrevio.basementorservice.service.impl.rps.geracao.InterfaceRps;
import com.fenrevio.basementorservice.service.impl.unidadefattomprestrps.ServiceUnidadeFatTomPrestRPSImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RpsPedidoImpl implements InterfaceRps {

    private final Pedido pedido;

    private final ServiceUnidadeFatTomPrestRPSImpl serviceUnidadeFatTomPrestRPSImpl;
    private final ProdutoFaturamentoRPS produtoFatRps;
    /**
     * Held by reference as given, so the sums and item wrappers reflect the list's contents at the
     * moment of each call.
     */
    private final List<ItemPedido> itensPedido;

    public RpsPedidoImpl(ServiceUnidadeFatTomPrestRPSImpl serviceUnidadeFatTomPrestRPSImpl, Pedido pedido, ProdutoFaturamentoRPS produtoFatRps, List<ItemPedido> itensPedido) {
        this.serviceUnidadeFatTomPrestRPSImpl = serviceUnidadeFatTomPrestRPSImpl;
        this.pedido = pedido;
        this.produtoFatRps = produtoFatRps;
        this.itensPedido = itensPedido;
    }

    /**
     * Each date getter builds its own new Date(), so emission date, hour and execution date are
     * the current instant of their own call and can differ by a few milliseconds.
     */
    @Override
    public Date getDataEmissao() {
        return new Date();
    }

    @Override
    public Date getHoraEmissao() {
        return new Date();
    }

    @Override
    public Date getDateExecucaoServico() {
        return new Date();
    }

    @Override
    public String getDiscriminacaoServico() {
        return produtoFatRps.getServicoRPS().getDescricaoServico();
    }

    @Override
    public CondicoesPagamento getCondicoesPagamento() {
        return pedido.getCondicoesPagamento();
    }

    @Override
    public MeioPagamento getMeioPagamento() {
        return pedido.getMeioPagamento();
    }

    @Override
    public Empresa getEmpresa() {
        return pedido.getEmpresa();
    }

    @Override
    public ModeloRPS getModeloRps() {
        return null;
    }

    @Override
    public Double getValorServico() {
        // Sum of every item's total; an empty item list gives 0.0.
        return itensPedido.stream().mapToDouble(i -> i.getValorTotal()).sum();
    }

    @Override
    public Double getValorUnitario() {
        // Example: items with totals 30 and 20 and quantities 2 and 3 give 50 / 5 = 10; when
        // ToolMethods.isWithData reports no data for the summed quantity, the divisor falls back
        // to 1 and the result equals the whole total.
        Double valorServico = getValorServico();
        Double quantidade = getQuantidade();
        if (!ToolMethods.isWithData(quantidade)) {
            quantidade = 1D;
        }
        return valorServico / quantidade;
    }

    @Override
    public Double getQuantidade() {
        return itensPedido.stream().mapToDouble(i -> i.getQuantidadeTotal()).sum();
    }

    @Override
    public UnidadeFatTomPrestRPS getUnidadeFatTomPrestRPS() {
        // Queried through the service on each call, keyed by the Pessoa of the order's client
        // billing unit; getDestinatario instead reaches the Pessoa through that unit's Cliente.
        return serviceUnidadeFatTomPrestRPSImpl.findByPessoa(pedido.getUnidadeFatCliente().getPessoa());
    }

    @Override
    public ServicoRPS getServicoRps() {
        return produtoFatRps.getServicoRPS();
    }

    @Override
    public List<InterfaceItemRps> getItensRps() {
        List<InterfaceItemRps> aux = new LinkedList<>();
        // Builds a new list on every call, one wrapper per item in the list's order, all sharing
        // the same produtoFatRps.
        for (ItemPedido itemPedido : itensPedido) {
            aux.add(new RpsPedidoItemImpl(itemPedido, produtoFatRps));
        }
        return aux;
    }

    @Override
    public Pessoa getDestinatario() {
        return pedido.getUnidadeFatCliente().getCliente().getPessoa();
    }

    @Override
    public boolean isAglutinarItensIguais() {
        return true;
    }
}
