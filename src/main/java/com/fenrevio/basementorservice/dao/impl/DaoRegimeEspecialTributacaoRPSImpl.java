/*
 * Repository for RegimeEspecialTributacaoRPS entities that finds one record by its codigo through
 * a Hibernate Criteria.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RegimeEspecialTributacaoRPS;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoRegimeEspecialTributacaoRPSImpl extends DaoGenericEntityImpl<RegimeEspecialTributacaoRPS, Long> {

    public RegimeEspecialTributacaoRPS findByCodigo(String codigo) {
        Criteria c = criteria();
        restrictions(c, Restrictions.eq("codigo", codigo));
        // Capping the criteria at one row leaves toUnique a single candidate even when several
        // records share the codigo.
        c.setMaxResults(1);
        return toUnique(c);
    }
}
