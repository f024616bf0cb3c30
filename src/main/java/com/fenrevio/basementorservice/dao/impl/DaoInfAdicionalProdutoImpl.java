/*
 * Queries InfAdicionalProduto records and their InfAdicionalProdImg images, either by Produto or
 * by product id, using Hibernate Criteria, the AuxCriteriaBuilder helper, or native SQL for raw
 * image bytes. Both paging methods use the same scheme: a page size, a starting offset and
 * ascending identificador order. Each method builds and runs a fresh query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.InfAdicionalProdImg;
import com.fenrevio.basementor.model.vo.InfAdicionalProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings(value = {"unchecked", "ALL"})
public class DaoInfAdicionalProdutoImpl extends DaoGenericEntityImpl<InfAdicionalProduto, Long> {

    public InfAdicionalProduto get(Produto produto) {
        // Matches on the produto association itself, comparing the given entity rather than an id.
        return toUnique(restrictions(eq("produto", produto)));
    }

    // regsTime is the page size and regs is the offset; for example, regsTime=20 and regs=40
    // return the third page of 20.
    public List<InfAdicionalProduto> getAllInfo(int regsTime, int regs) {
        Criteria c = criteria();
        c.setMaxResults(regsTime);
        c.setFirstResult(regs);
        c.addOrder(Order.asc("identificador"));
        return c.list();
    }

    public List<InfAdicionalProdImg> getAllImagens(int regsTime, int regs) {
        Criteria c = criteria(InfAdicionalProdImg.class);
        c.setMaxResults(regsTime);
        c.setFirstResult(regs);
        c.addOrder(Order.asc("identificador"));
        return c.list();
    }

    public List<InfAdicionalProduto> getInfAdicionalProdutos(Long[] idProdutos) {
        AuxCriteriaBuilder<InfAdicionalProduto> builder = queryBuilder();
        Join jProd = builder.join("produto");
        builder.in(jProd, "identificador", idProdutos);
        return builder.getResultEnt();
    }

    public InfAdicionalProduto getInfAdicionalProduto(Long idProduto) {
        AuxCriteriaBuilder<InfAdicionalProduto> builder = queryBuilder();
        Join jProd = builder.join("produto");
        // Uses the same join as getInfAdicionalProdutos, but compares a single id by equality and
        // returns one result.
        builder.equal(jProd, "identificador", idProduto);
        return builder.getUniqueResult();
    }

    public byte[] getImagemAntiga(InfAdicionalProdImg imgInf) {
        String queryText = "select i.imagem from INF_ADICIONAL_PROD_IMG i where i.ID_INF_ADICIONAL_PROD_IMG=:id";
        Query sql = (Query) sqlQuery(queryText);
        sql.setParameter("id", imgInf.getIdentificador());
        // With no row for the id, get(0) throws IndexOutOfBoundsException.
        List ret = sql.getResultList();
        return (byte[]) ret.get(0);
    }

    public List<InfAdicionalProduto> getInfAdicionalProdutoByProduto(Long idProdutoL) {
        Criteria c = criteria();
        c.createAlias("produto", "prod");
        c.add(eq("prod.identificador", idProdutoL));
        // Records with the highest identificador come first.
        orderDesc(c, "identificador");
        return c.list();
    }

    public InfAdicionalProduto findFirstInfAdicionalProdutoByProduto(Long idProdutoL) {
        Criteria c = criteria();
        c.createAlias("produto", "prod");
        c.add(eq("prod.identificador", idProdutoL));
        // Capping the query at one row lets uniqueResult return a value even when a product has
        // several records; no order is set, so the database decides which one comes back.
        c.setMaxResults(1);
        return (InfAdicionalProduto) c.uniqueResult();
    }
}
