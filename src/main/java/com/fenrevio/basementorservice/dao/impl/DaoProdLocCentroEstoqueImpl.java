/*
 * Repository that finds a company's stock-center location for a product. It joins from the
 * location through its items, each item's color grade and product grade, and its stock center.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ProdLocCentroEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoProdLocCentroEstoqueImpl extends DaoGenericEntityImpl<ProdLocCentroEstoque, Long> {

    public ProdLocCentroEstoque get(Empresa empresa, Produto produto) {
        Criteria crit = criteria();
        // The chain itens, gradeCor and produtoGrade reaches the product, and centroEstoque
        // reaches the company. Each alias is an inner join, so a location with no items can never
        // match.
        crit.createAlias("itens", "it");
        crit.createAlias("it.gradeCor", "gc");
        crit.createAlias("gc.produtoGrade", "pg");
        crit.createAlias("centroEstoque", "c");
        // The product and company filters are applied together, and the match is read through
        // toUnique as a single location.
        return toUnique(restrictions(crit, eq("pg.produto", produto), eq("c.empresa", empresa)));
    }

}
