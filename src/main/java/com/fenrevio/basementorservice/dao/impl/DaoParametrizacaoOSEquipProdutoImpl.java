/*
 * Looks up the ParametrizacaoOSEquipProduto bound to a given Produto with a typed Hibernate query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParametrizacaoOSEquipProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoOSEquipProdutoImpl extends DaoGenericEntityImpl<ParametrizacaoOSEquipProduto, Long> {

    public ParametrizacaoOSEquipProduto get(Produto produto) {
        String query = ""
                + "select p\n"
                + "from ParametrizacaoOSEquipProduto p\n"
                + "where p.produto=:produto";
        Query<ParametrizacaoOSEquipProduto> q = query(query);
        q.setParameter("produto", produto);
        // No row limit is set, so uniqueResult returns null for no match and throws if the product
        // is linked to more than one parametrization.
        return q.uniqueResult();
    }
}
