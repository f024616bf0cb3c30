/*
 * Repository that fetches the ProdutoFaturamentoRPS entry of a product, given only the product's
 * identifier.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ProdutoFaturamentoRPS;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoProdutoFaturamentoRPSImpl extends DaoGenericEntityImpl<ProdutoFaturamentoRPS, Long> {

    public ProdutoFaturamentoRPS findProdutoFaturamentoRPSFromProduto(Long idProduto) {
        // The HQL navigates p.produto.identificador. setMaxResults(1) caps the query at one row,
        // so uniqueResult yields the first match, or null when there is none, even if several
        // entries reference the product.
        return (ProdutoFaturamentoRPS) query("SELECT p FROM ProdutoFaturamentoRPS p WHERE p.produto.identificador = :idProduto")
                .setParameter("idProduto", idProduto).setMaxResults(1).uniqueResult();
    }
}
