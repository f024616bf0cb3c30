/*
 * Declares data access for ServidorEmail entities keyed by Long, adding nothing to
 * DAOGenericEntity.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoServidorEmail extends DAOGenericEntity<ServidorEmail, Long> {

}
