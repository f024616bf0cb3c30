/*
 * Finds groups of similar products that contain a given product and are linked to a given company.
 * Both public methods use the Criteria built by getCriteriaPesqProd, one to return the list and
 * the other to return a single group.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutosSimilares;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaSpecification;
import org.springframework.stereotype.Repository;

@Repository
public class DaoProdutosSimilaresImpl extends DaoGenericEntityImpl<ProdutosSimilares, Long> {

    public List<ProdutosSimilares> get(Produto prod, Empresa empresa) {
        return toList(getCriteriaPesqProd(prod, empresa));
    }

    public ProdutosSimilares getOne(Produto prod, Empresa empresa) {
        return toUnique(getCriteriaPesqProd(prod, empresa));
    }

    private Criteria getCriteriaPesqProd(Produto prod, Empresa empresa) {
        Criteria c = criteria();
        c.createAlias("produtosSimilaresItens", "prod");
        c.createAlias("produtosSimilaresEmp", "pEmp");
        restrictions(c,
                eq("prod.produto", prod),
                eq("pEmp.empresa", empresa)
        );
        // The item and company joins repeat the root group once per joined row, so
        // DISTINCT_ROOT_ENTITY folds them back into one ProdutosSimilares each, in memory.
        c.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        return c;
    }


}
