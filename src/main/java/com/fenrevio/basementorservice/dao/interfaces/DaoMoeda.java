/*
 * Data access contract for Moeda entities with Long keys, with no extra queries.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoMoeda extends DAOGenericEntity<Moeda, Long> {
}
