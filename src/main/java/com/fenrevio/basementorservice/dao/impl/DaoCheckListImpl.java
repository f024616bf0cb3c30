/*
 * Repository for checklists that finds one checklist by its owning user entity and its mobile-side
 * id.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CheckList;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoCheckList;

import java.math.BigInteger;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@SuppressWarnings(value = {"unchecked"})
@Repository
public class DaoCheckListImpl extends DaoGenericEntityImpl<CheckList, java.lang.Long> implements DaoCheckList {

    public CheckList getCheckList(Usuario user, BigInteger idMobile) {
        Criteria c = criteria();
        c.add(Restrictions.eq("usuario", user));
        c.add(Restrictions.eq("idMobile", idMobile));
        // With at most one row fetched, uniqueResult returns the first match rather than failing
        // on duplicates, or null when nothing matches.
        c.setMaxResults(1);
        return (CheckList) c.uniqueResult();
    }
}
