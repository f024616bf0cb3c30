/*
 * IncidenciaIpi data access keyed by Long, adding a single-result lookup by a codigo string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoIncidenciaIpi extends DAOGenericEntity<IncidenciaIpi, Long> {

    public IncidenciaIpi findByCodigo(String codigo);

}
