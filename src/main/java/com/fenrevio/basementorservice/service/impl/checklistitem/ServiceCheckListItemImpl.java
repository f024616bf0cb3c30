/*
 * Persists checklist item records through the generic service base and adds one lookup of an item
 * by its parent checklist and a BigInteger mobile id; the checklist service calls saveOrUpdate
 * here before attaching photos.
 */
package com.fenrevio.basementorservice.service.impl.checklistitem;

import com.fenrevio.basementor.model.vo.CheckList;
import com.fenrevio.basementor.model.vo.CheckListItem;
import com.fenrevio.basementorservice.dao.impl.DaoCheckListItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.math.BigInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCheckListItemImpl extends ServiceGenericEntityImpl<CheckListItem, Long, DaoCheckListItemImpl> {

    @Autowired
    public ServiceCheckListItemImpl(DaoCheckListItemImpl genericDao) {
        super(genericDao);
    }

    public CheckListItem getCheckListItemMobile(CheckList ch, BigInteger idMobile) {
        return getDao().getCheckListItemMobile(ch, idMobile);
    }

}
