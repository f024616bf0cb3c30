/*
 * Declares data access for EstadoCivil keyed by Long, adding a lookup by a Long codigo.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.EstadoCivil;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoEstadoCivil extends DAOGenericEntity<EstadoCivil, Long> {

    EstadoCivil getByCodigo(Long codigo);
}
