/*
 * Picks an unused pre-liberation for a customer billing unit that covers a given order value,
 * preferring the smallest sufficient pre-released amount.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LiberacaoPedido;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLiberacaoPedidoImpl extends DaoGenericEntityImpl<LiberacaoPedido, Long> {

    public LiberacaoPedido getLiberacaoPedido(UnidadeFatCliente unidadeFatCliente, Double valorPedido) {
        // Candidates must belong to the unit, be unused (0 or null), have type 0 and a
        // pre-released value at least the order value; e.g. values 500, 800 and 1200 with an order
        // of 700 leave 800 then 1200, ascending.
        Query q = query("select distinct l "
                + "from LiberacaoPedido l "
                + "where "
                + "l.unidadeFatCliente=:unidade and (l.liberacaoUtilizada = :nao or l.liberacaoUtilizada is null) and l.tipoLiberacaoPedido = :pre and "
                + "l.valorPreLiberado>=:valorPedido "
                + "order by l.valorPreLiberado");
        q.setEntity("unidade", unidadeFatCliente);
        // Both :nao and :pre are bound to 0.
        q.setShort("nao", (short) 0);
        q.setShort("pre", (short) 0);
        q.setDouble("valorPedido", valorPedido);
        return toUnique(q);

    }
}
