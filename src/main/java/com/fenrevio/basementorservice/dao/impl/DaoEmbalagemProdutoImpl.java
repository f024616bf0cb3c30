/*
 * Repository for EmbalagemProduto entities that adds a lookup of the packaging linked to a given
 * Produto.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EmbalagemProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEmbalagemProdutoImpl extends DaoGenericEntityImpl<EmbalagemProduto, Long> {

    public EmbalagemProduto getFromProduto(Produto produto) {
        Criteria crit = criteria();
        // Matches only on the produto association and returns one entity rather than a list.
        return toUnique(restrictions(crit,
                eq("produto", produto)
        ));
    }
}
