/*
 * Repository that finds a TVChamada by its codigoTV through a Hibernate Criteria query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TVChamada;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTVChamadaImpl extends DaoGenericEntityImpl<TVChamada, Long> {

    public TVChamada findByCodigo(String codigoTV) {
        Criteria c = getSession().createCriteria(getEntityClass());
        c.add(Restrictions.eq("codigoTV", codigoTV));
        // uniqueResult returns null when no TV has this code and throws if more than one does.
        return (TVChamada) c.uniqueResult();
    }
}
