/*
 * Repository for TotemContAcesso that finds one totem by its code string.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TotemContAcesso;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTotemImpl extends DaoGenericEntityImpl<TotemContAcesso, Long> {

    public DaoTotemImpl() {
    }

    /**
     * Capping the result at one row lets uniqueResult succeed even if several totems share a code.
     * It returns null when none match.
     */
    public TotemContAcesso findbyCodigoTotem(String codigoTotem) {

        Criteria c = this.getSession().createCriteria(this.getEntityClass());
        c.add(Restrictions.eq("codigoTotem", codigoTotem));
        c.setMaxResults(1);

        return (TotemContAcesso) c.uniqueResult();
    }

}
