/*
 * Resolves billing options for a customer in three ways: by customer alone, by customer and
 * product, or the general row meant for all customers. The first two join through the options'
 * produtos collection in HQL. The general lookup uses a criteria restriction.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoCliente;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesFaturamentoClienteImpl extends DaoGenericEntityImpl<OpcoesFaturamentoCliente, Long> {

    public OpcoesFaturamentoCliente getParametrizacaoByCliente(Cliente e) {

        String query
                = "select\n"
                + "o as op\n"
                + "from OpcoesFaturamentoCliente o\n"
                + "inner join o.produtos p\n"
                + "where (p.cliente = :cliente)";

        Query q = query(query);
        q.setParameter("cliente", e);

        return toUnique(q);

    }

    public OpcoesFaturamentoCliente getParametrizacaoByClienteAndProduto(Produto p, Cliente c) {

        String query
                = "select\n"
                + "o as op\n"
                + "from OpcoesFaturamentoCliente o\n"
                + "       inner join o.produtos p\n"
                + "           inner join p.itens i\n"
                + "where (p.cliente = :cliente)\n"
                + "and (i.produto = :prod)";

        // The extra join to itens keeps only options whose product entry for this customer lists
        // the given product.
        Query q = query(query);
        q.setParameter("cliente", c);
        q.setParameter("prod", p);

        return toUnique(q);

    }

    public OpcoesFaturamentoCliente getParametrizacaoGeral() {
        // Selects the row whose aplicarTodoCliente flag is 1; the value is bound as a short to
        // match the column type.
        return toUnique(restrictions(eq("aplicarTodoCliente", (short) 1)));
    }

}
