/*
 * Spring repository for TabelaPrecosTerceirosItem that adds one query for the latest items of a
 * product.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecosTerceirosItem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaPrecosTerceirosItemImpl extends DaoGenericEntityImpl<TabelaPrecosTerceirosItem, Long> {

    /**
     * Joins each item to its parent TabelaPrecosTerceiros so items can be sorted by that table's
     * dataLeitura, newest first, then keeps at most maxRegs of them for the given produto.
     */
    public List<TabelaPrecosTerceirosItem> getItensConcorrente(Produto produto, int maxRegs){
        Criteria crit = criteria();
        crit.createAlias("tabelaPrecosTerceiros", "t");
        restrictions(crit, eq("produto", produto));
        orderDesc(crit, "t.dataLeitura");
        crit.setMaxResults(maxRegs);
        return toList(crit);
    }

}
