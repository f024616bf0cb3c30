/*
 * Data access contract for ModeloCheckListItem entities with Long keys, declaring nothing beyond
 * what DAOGenericEntity provides.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ModeloCheckListItem;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoModeloCheckListItem extends DAOGenericEntity<ModeloCheckListItem, Long> {
}
