/*
 * Tells whether any materials plan is tied to a given line production plan. It counts the
 * materials plans whose itensPlanProdLinha reference that plan.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PlanejamentoMateriaisProdLin;
import com.fenrevio.basementor.model.vo.PlanejamentoProdLinhaProd;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPlanejamentoMateriaisProdLinImpl extends DaoGenericEntityImpl<PlanejamentoMateriaisProdLin, Long> {

    public Boolean verificaPlanejProducaoVincPlanejMateriais(final PlanejamentoProdLinhaProd planejProdLinha) {
        Criteria crit = criteria();
        crit.createAlias("itensPlanProdLinha", "i");
        crit.add(eq("i.planejProdLinha", planejProdLinha));
        // The rowCount projection makes uniqueResult return a single Number. Any count above zero
        // means at least one linked materials plan, for example 2 gives true and 0 gives false.
        Integer totalResult = ((Number) crit.setProjection(Projections.rowCount()).uniqueResult()).intValue();
        return totalResult > 0;
    }
}
