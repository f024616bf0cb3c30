/*
 * Lists management-entry parameters tied to a management account plan and a company, in two
 * variants that differ in how the company is linked.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ParamLancGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParamLancGerencialImpl extends DaoGenericEntityImpl<ParamLancGerencial, Long> {

    /**
     * Here the company is matched through the empresas collection, and a join on that collection
     * repeats the root for each joined match; DISTINCT_ROOT_ENTITY folds those repeats back into
     * one.
     */
    public List<ParamLancGerencial> get(PlanoContaGerencial planoContaGerencial, Empresa empresa) {
        Criteria c = criteria();
        c.createAlias("planoGerCentroCusto", "c");
        c.createAlias("empresas", "e");

        c.add(eq("c.planoContaGerencial", planoContaGerencial));
        c.add(eq("e.empresa", empresa));

        c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

        return (List<ParamLancGerencial>) c.list();
    }


    /**
     * This variant compares a direct empresa property rather than the collection, so parameters
     * linked to the company only through empresas are not returned.
     */
    public List<ParamLancGerencial> getParamLancGerencialByEmpresa(PlanoContaGerencial planoContaGerencial, Empresa empresa) {
        Criteria c = criteria();
        c.createAlias("planoGerCentroCusto", "c");

        c.add(eq("c.planoContaGerencial", planoContaGerencial));
        c.add(eq("empresa", empresa));

        c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

        return (List<ParamLancGerencial>) c.list();
    }
}
