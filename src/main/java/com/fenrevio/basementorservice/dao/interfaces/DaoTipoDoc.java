/*
 * Declares data access for TipoDoc entities keyed by Long, with no extra methods.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTipoDoc extends DAOGenericEntity<TipoDoc, Long> {
}
