/*
 * Finds checklist items by mobile-side id, either scoped to a user through the item's checklist or
 * scoped to a given checklist entity.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CheckList;
import com.fenrevio.basementor.model.vo.CheckListItem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoCheckListItem;

import java.math.BigInteger;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@SuppressWarnings(value = {"unchecked"})
@Repository
public class DaoCheckListItemImpl extends DaoGenericEntityImpl<CheckListItem, java.lang.Long> implements DaoCheckListItem {

    public CheckListItem getCheckListItem(Long idCheckListItem, Long idUsuario) {
        Criteria c = criteria();
        // The aliases walk from item to checklist to user so the user id can be filtered. The
        // inner joins they create leave out items whose checklist has no user.
        c.createAlias("checkList", "c");
        c.createAlias("c.usuario", "u");
        // idCheckListItem is matched against idMobile, not the primary key, and must be non-null
        // since toString is called on it.
        c.add(Restrictions.eq("idMobile", new BigInteger(idCheckListItem.toString())));
        c.add(Restrictions.eq("u.identificador", idUsuario));
        c.setMaxResults(1);
        return (CheckListItem) c.uniqueResult();
    }

    public CheckListItem getCheckListItemMobile(CheckList ch, BigInteger idMobile) {
        return toUnique(
                restrictions(
                        eq("checkList", ch),
                        eq("idMobile", idMobile)));

    }
}
