/*
 * Exposes one order item to RPS generation: quantity and total come from the item itself, while
 * the RPS service item comes from the billing product shared by all items of the same order.
 */
package com.fenrevio.basementorservice.service.impl.rps.geracao.impl;

import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemServicoRPS;
import com.fenrevio.basementor.model.vo.ProdutoFaturamentoRPS;
import com.fenrevio.basementorservice.service.impl.rps.geracao.InterfaceItemRps;

public class RpsPedidoItemImpl implements InterfaceItemRps {

    private final ItemPedido itemPedido;
    private final ProdutoFaturamentoRPS produtoFat;

    public RpsPedidoItemImpl(ItemPedido itemPedido, ProdutoFaturamentoRPS produtoFat) {
        this.itemPedido = itemPedido;
        this.produtoFat = produtoFat;
    }

    @Override
    public Double getQuantidade() {
        return itemPedido.getQuantidadeTotal();
    }

    @Override
    public Double getValorTotal() {
        return itemPedido.getValorTotal();
    }

    @Override
    public ItemServicoRPS getItemRps() {
        // Same value for every item built from one order, since RpsPedidoImpl passes one product
        // to all of them.
        return produtoFat.getItemServicoRPS();
    }

}
