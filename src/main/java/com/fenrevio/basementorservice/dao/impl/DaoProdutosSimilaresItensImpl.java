/*
 * Returns every item of each similar-products group that contains the given product and is linked
 * to the given company, keeping only items whose product is active.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutosSimilaresItens;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoProdutosSimilaresItensImpl extends DaoGenericEntityImpl<ProdutosSimilaresItens, Long> {

    public List<ProdutosSimilaresItens> get(Produto prod, Empresa empresa) {
        // The exists subquery selects the groups that hold prod, and the outer query then returns
        // all items of those groups, not only the item for prod. Distinct removes the repeats
        // caused by the company join.
        Query q = query("select distinct ps from ProdutosSimilaresItens ps "
                + " inner join ps.produtosSimilares prod "
                + " inner join prod.produtosSimilaresEmp emp "
                + " where exists(select ps1.identificador from ProdutosSimilaresItens ps1 where ps1.produto = :produto and ps1.produtosSimilares = ps.produtosSimilares) "
                + " and ps.produto.ativo = :sim "
                + " and emp.empresa = :emp");
        q.setEntity("produto", prod);
        q.setEntity("emp", empresa);
        q.setShort("sim", (short) 1);
        return q.list();

    }

}
