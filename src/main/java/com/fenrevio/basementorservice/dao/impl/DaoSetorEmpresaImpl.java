/*
 * Lists the sectors of one company, keeping only active ones and ordering them by their ordem
 * field in ascending order.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoSetorEmpresaImpl extends DaoGenericEntityImpl<SetorEmpresa, Long> {

    @SuppressWarnings("unchecked")
    public List<SetorEmpresa> findByEmpresa(Empresa empresa) {
        Criteria c = getSession().createCriteria(getEntityClass());
        c.add(Restrictions.eq("empresa", empresa));
        // Only ativo equal to 1 counts as active; a sector with any other value, such as 0, is
        // left out of the list.
        c.add(Restrictions.eq("ativo", (short) 1));
        c.addOrder(Order.asc("ordem"));
        return (List<SetorEmpresa>) c.list();
    }
}
