/*
 * Lists active Embalagem records sorted by name with a Hibernate Criteria query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Embalagem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEmbalagemImpl extends DaoGenericEntityImpl<Embalagem, Long> {

    public List getEmbalagensAtivas() {
        Criteria c = criteria();

        // The ativo column holds a short flag, so the literal is cast to short, and the value 1
        // selects active packaging.
        c.add(eq("ativo", (short) 1));
        c.addOrder(org.hibernate.criterion.Order.asc("nome"));

        return toList(c);
    }
}
