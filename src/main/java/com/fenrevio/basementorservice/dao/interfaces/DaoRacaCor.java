/*
 * Extends DAOGenericEntity, typed on RacaCor and Long, with one single-result lookup by a codigo
 * string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.RacaCor;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoRacaCor
        extends DAOGenericEntity<RacaCor, Long> {

    RacaCor getByCodigo(String codigo);
}
