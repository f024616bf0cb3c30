/*
 * Supplies, for orders, the per-account value summary the base class uses: each order item adds
 * its own total under its product's managerial account.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl;

import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.BaseLancamentoCtbGerencial;

import java.util.LinkedList;
import java.util.List;

public class GerarLancCTBGerencialTitPedido extends BaseLancamentoCtbGerencial<Pedido> {

    @Override
    protected List<ResumoContaGerValor> getResumoContaGerValor(Pedido pedido) {

        List<ResumoContaGerValor> ret = new LinkedList<>();
        pedido.getItemPedido().forEach((ItemPedido item) -> {
            // The account is read from the product, so all items of one product go under the same
            // account.
            PlanoContaGerencial pcg = item.getProduto().getPlanoContaGerencial();
            somarResumo(pcg, ret, item.getValorTotal());
        });
        return ret;
    }

}
