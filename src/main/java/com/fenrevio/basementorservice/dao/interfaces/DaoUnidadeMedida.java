/*
 * Declares data access for UnidadeMedida entities keyed by Long, plus a get that takes a String.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoUnidadeMedida extends DAOGenericEntity<UnidadeMedida, Long> {

    UnidadeMedida get(String uniMed);

}
