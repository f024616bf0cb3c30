/*
 * Data-access contract for AvaliadorExpFormulas entities, with only the inherited generic
 * operations keyed by Long.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoAvaliadorExpFormulas extends DAOGenericEntity<AvaliadorExpFormulas, Long> {

}
