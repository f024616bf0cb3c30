/*
 * Declares data access for TipoCheckInOutVisita entities keyed by Long, adding nothing to the
 * generic contract.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoCheckInOutVisita;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTipoCheckInOutVisita extends DAOGenericEntity<TipoCheckInOutVisita, Long> {
}
