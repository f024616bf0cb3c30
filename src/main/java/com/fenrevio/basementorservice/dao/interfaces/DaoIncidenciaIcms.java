/*
 * IncidenciaIcms data access keyed by Long, adding a single-result lookup by a codigo string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoIncidenciaIcms extends DAOGenericEntity<IncidenciaIcms, Long> {

    public IncidenciaIcms findByCodigo(String codigo);

}
