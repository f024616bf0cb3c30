/*
 * Finds the e-commerce record of a product by joining ProdutoInfoEcommerce to its produto and
 * matching the product identifier, expecting at most one row.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ProdutoInfoEcommerce;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoProdutoInfoEcommerceImpl extends DaoGenericEntityImpl<ProdutoInfoEcommerce, Long>{


    public ProdutoInfoEcommerce getByIdProduto(Long idProduto) {
        Criteria crit = criteria();
        crit.createAlias("produto", "prod");
        return toUnique(restrictions(
                crit,
                eq("prod.identificador", idProduto)
        ));
    }
}
