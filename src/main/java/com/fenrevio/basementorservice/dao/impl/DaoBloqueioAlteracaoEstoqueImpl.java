/*
 * Returns a company's most recent BloqueioAlteracaoEstoque, found with the base class query
 * builder.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioAlteracaoEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBloqueioAlteracaoEstoqueImpl extends DaoGenericEntityImpl<BloqueioAlteracaoEstoque, java.lang.Long> {

    /**
     * Filters by company and orders by dataBloqueio descending, so the lock with the newest
     * dataBloqueio comes first before getUniqueResult takes the result.
     */
    public BloqueioAlteracaoEstoque getLast(Empresa empresa) {
        AuxCriteriaBuilder<BloqueioAlteracaoEstoque> aux = queryBuilder();
        aux.equal("empresa", empresa);
        aux.orderDesc("dataBloqueio");
        return aux.getUniqueResult();
    }
}
