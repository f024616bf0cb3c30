/*
 * Loads a company's active sectors through a Hibernate Criteria query. Generic persistence for
 * SetorEmpresa, keyed by Long, comes from the shared base DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoSetorUnidade;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoSetorUnidadeImpl extends DaoGenericEntityImpl<SetorEmpresa, Long> implements DaoSetorUnidade {

    @Override
    public List<SetorEmpresa> findByEmpresa(Empresa empresa) {
        Criteria c = getSession().createCriteria(getEntityClass());
        c.add(Restrictions.eq("empresa", empresa));
        // Keeps only rows whose ativo equals 1, so inactive sectors are left out.
        c.add(Restrictions.eq("ativo", (short) 1));
        // Sorts ascending by ordem so callers get the sectors in their configured order.
        c.addOrder(Order.asc("ordem"));
        return c.list();
    }

}
