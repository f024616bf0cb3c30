/*
 * Repository for product groups with one lookup by the synchronisation code of the group's
 * characteristic.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoProdutos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoProdutosImpl extends DaoGenericEntityImpl<GrupoProdutos, java.lang.Long> {

    /**
     * Inner-joins caracteristicaGrupoProd, so groups without it never match; uniqueResult returns
     * null when nothing matches and throws if several groups share the code.
     */
    public GrupoProdutos getByCodSincronizacao(String codSincronizacao) {
        Criteria crit = criteria();
        crit.createAlias("caracteristicaGrupoProd", "cgp");
        crit.add(eq("cgp.codSincronizacao", codSincronizacao));
        return (GrupoProdutos) crit.uniqueResult();
    }

}
