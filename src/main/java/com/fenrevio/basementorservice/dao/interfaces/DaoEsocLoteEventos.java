/*
 * Declares data access for EsocLoteEventos keyed by Long, adding no methods beyond the generic
 * entity DAO.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.EsocLoteEventos;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoEsocLoteEventos extends DAOGenericEntity<EsocLoteEventos, Long> {
}
