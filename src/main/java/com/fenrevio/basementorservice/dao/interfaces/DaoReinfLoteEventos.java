/*
 * Binds DAOGenericEntity to ReinfLoteEventos and Long, with no added methods.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ReinfLoteEventos;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoReinfLoteEventos
        extends DAOGenericEntity<ReinfLoteEventos, Long> {
}
