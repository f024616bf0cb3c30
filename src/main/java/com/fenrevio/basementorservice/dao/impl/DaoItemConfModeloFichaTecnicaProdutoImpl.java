/*
 * Lists ItemConfModeloFichaTecnicaProduto rows whose confModeloFichaTec belongs to the given
 * empresa and whose produtos collection holds an element pointing at the given produto.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemConfModeloFichaTecnicaProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoItemConfModeloFichaTecnicaProdutoImpl extends DaoGenericEntityImpl<ItemConfModeloFichaTecnicaProduto, Long> {

    public List<ItemConfModeloFichaTecnicaProduto> get(Produto produto, Empresa empresa) {
        Criteria crit = criteria();
        crit.createAlias("confModeloFichaTec", "conf");
        // The "prods" alias joins the produtos collection, so the produto condition tests each
        // element's produto rather than a single column of the item.
        crit.createAlias("produtos", "prods");

        restrictions(crit,
                eq("conf.empresa", empresa),
                eq("prods.produto", produto)
        );

        return toList(crit);
    }
}
