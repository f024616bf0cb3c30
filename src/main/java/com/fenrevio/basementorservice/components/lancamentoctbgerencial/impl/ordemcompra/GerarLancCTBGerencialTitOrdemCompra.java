/*
 * Builds the per-account summary for an OrdemCompra. An account is chosen for each item, and the
 * item's value, read from getItemOrdemCompraLF, is fed through somarResumo into a single list that
 * is then returned.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.ordemcompra;

import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.BaseLancamentoCtbGerTitulol;

import java.util.LinkedList;
import java.util.List;

public class GerarLancCTBGerencialTitOrdemCompra extends BaseLancamentoCtbGerTitulol<OrdemCompra> {

    @Override
    protected List<BaseLancamentoCtbGerTitulol.ResumoContaGerValor> getResumoContaGerValor(OrdemCompra pedido) {
        List<BaseLancamentoCtbGerTitulol.ResumoContaGerValor> ret = new LinkedList<>();
        pedido.getItemOrdemCompra().forEach((item) -> {
            PlanoContaGerencial pcg = null;

            // The item's own account takes precedence, and the product's account is used only when
            // the item's is null. An item with neither account still reaches somarResumo, with a
            // null account.
            if (item.getPlanoContaGerencial() != null) {
                pcg = item.getPlanoContaGerencial();
            } else {
                pcg = item.getProduto().getPlanoContaGerencial();
            }

            this.somarResumo(pcg, ret, item.getItemOrdemCompraLF().getValorTotal());
        });
        return ret;
    }

}
