/*
 * Data-access contract for CheckListItem entities, adding a two-key lookup.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CheckListItem;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoCheckListItem extends DAOGenericEntity<CheckListItem, Long> {

    /**
     * Takes two Long values, id and item, and returns a single CheckListItem.
     */
    CheckListItem getCheckListItem(Long id, Long item);

}
