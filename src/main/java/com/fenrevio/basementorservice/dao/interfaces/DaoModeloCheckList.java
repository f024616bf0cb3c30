/*
 * Data access contract for ModeloCheckList entities with Long keys, declaring nothing beyond the
 * inherited DAOGenericEntity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ModeloCheckList;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoModeloCheckList extends DAOGenericEntity<ModeloCheckList, Long> {
}
