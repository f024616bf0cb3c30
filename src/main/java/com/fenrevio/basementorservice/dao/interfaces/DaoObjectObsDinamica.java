/*
 * Data access contract for ObjectObsDinamica entities with Long keys, with no extra queries.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ObjectObsDinamica;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoObjectObsDinamica extends DAOGenericEntity<ObjectObsDinamica, Long> {
}
