/*
 * Summarises a Pedido by account. Every item adds its own valorTotal under its product's
 * PlanoContaGerencial, through somarResumo, into a single list that is returned.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.pedido;

import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.BaseLancamentoCtbGerTitulol;

import java.util.LinkedList;
import java.util.List;

public class GerarLancCTBGerencialTitPedido extends BaseLancamentoCtbGerTitulol<Pedido> {

    @Override
    protected List<BaseLancamentoCtbGerTitulol.ResumoContaGerValor> getResumoContaGerValor(Pedido pedido) {
        List<BaseLancamentoCtbGerTitulol.ResumoContaGerValor> ret = new LinkedList<>();
        pedido.getItemPedido().forEach((item) -> {
            PlanoContaGerencial pcg;
            // Only the product's account is read here, so getProduto() must be non-null for every
            // item of the order.
            pcg = item.getProduto().getPlanoContaGerencial();
            this.somarResumo(pcg, ret, item.getValorTotal());
        });
        return ret;
    }

}
