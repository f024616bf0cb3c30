/*
 * Resolves a barcode string to its Produto. The HQL selects the produto of the active CodigoBarras
 * row with that exact code, using org.hibernate.query.Query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CodigoBarras;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCodigoBarrasImpl extends DaoGenericEntityImpl<CodigoBarras, Long> {

    public Produto getProdutoByCodigoBarras(String codBarras) {
        String query = "select cb.produto "
                + " from CodigoBarras cb "
                + " where cb.codigoBarras = :codBarras "
                + " and cb.ativo = :ativo";

        Query q = query(query);
        q.setString("codBarras", codBarras);
        q.setShort("ativo", (short) 1);
        // Only the first match is kept, so several active rows with the same code yield one
        // product without an exception; no match yields null.
        q.setMaxResults(1);

        return (Produto) q.uniqueResult();
    }

}
