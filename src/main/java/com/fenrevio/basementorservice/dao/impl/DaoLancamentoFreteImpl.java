/*
 * Finds the freight entry attached to an order by walking from LancamentoFrete through its
 * route-client-order link to the orders carried on that route.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LancamentoFrete;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLancamentoFreteImpl extends DaoGenericEntityImpl<LancamentoFrete, Long> {

    /**
     * retorna null caso o pedido nao tenha lancamento de frete
     */
    public LancamentoFrete getLancamentoFreteFromPedido(Pedido pedido) {
        // The same freight entry can be reached through several joined rows, so distinct and a
        // limit of one let uniqueResult return one entry instead of failing on duplicates.
        Query q = query(
                " select distinct l from LancamentoFrete l "
                + "inner join l.rotaClientePedido r "
                + " inner join r.rotaClientePedidoPedido rp "
                + " where rp.pedido = :pedido");
        q.setEntity("pedido", pedido);
        q.setMaxResults(1);
        return (LancamentoFrete) q.uniqueResult();
    }
}
