/*
 * Spring repository for FechamentoAdiantamentoViagem entities keyed by Long, with a Hibernate
 * Criteria lookup of the closing linked to one adiantamentoViagem identificador.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FechamentoAdiantamentoViagem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoFechamentoAdiantamentoViagemImpl extends DaoGenericEntityImpl<FechamentoAdiantamentoViagem, Long> {

    public DaoFechamentoAdiantamentoViagemImpl() {
    }

    public FechamentoAdiantamentoViagem findFechamentoByAdiantamento(Long idAdiantamento) {
        Criteria c = criteria();
        c.createAlias("adiantamentoViagem", "a");
        c.add(eq("a.identificador", idAdiantamento));
        // Returns null when no closing references that advance; more than one match makes
        // uniqueResult throw.
        return (FechamentoAdiantamentoViagem) c.uniqueResult();
    }
}
