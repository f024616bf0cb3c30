/*
 * IncidenciaPisCofins data access keyed by Long, adding a single-result lookup by a codigo string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoIncidenciaPisCofins extends DAOGenericEntity<IncidenciaPisCofins, Long> {

    public IncidenciaPisCofins findByCodigo(String codigo);

}
