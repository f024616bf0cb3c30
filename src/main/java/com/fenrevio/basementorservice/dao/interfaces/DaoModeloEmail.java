/*
 * Data access contract for ModeloEmail entities with Long keys, with no extra queries.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoModeloEmail extends DAOGenericEntity<ModeloEmail, Long> {
}
