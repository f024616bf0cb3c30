/*
 * Repository for StatusOrdemCompra that lists the rows whose status equals a given Short value.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.StatusOrdemCompra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoStatusOrdemCompraImpl extends DaoGenericEntityImpl<StatusOrdemCompra, Long> {

    public List<StatusOrdemCompra> findStatusOCPorStatus(Short status) {
        Criteria crit = criteria();
        // Uses Hibernate's Restrictions.eq directly rather than the inherited eq helper, and
        // applies no ordering.
        crit.add(Restrictions.eq("status", status));
        return crit.list();
    }
}
