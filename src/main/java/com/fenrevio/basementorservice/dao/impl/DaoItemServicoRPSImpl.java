/*
 * Looks up one ItemServicoRPS by its codigoSincronizacao through a Hibernate Criteria query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemServicoRPS;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoItemServicoRPSImpl extends DaoGenericEntityImpl<ItemServicoRPS, Long>{

    public ItemServicoRPS findByCodigoSincronizacao(String codigo) {
        Criteria c = criteria();
        restrictions(c, Restrictions.eq("codigoSincronizacao", codigo));
        // Only one row is fetched even if several items share the code, and with no order set,
        // which of them is returned is not fixed.
        c.setMaxResults(1);
        return toUnique(c);
    }
}
