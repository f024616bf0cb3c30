/*
 * Declares data access for TipoFrete entities keyed by Long, with a lookup by a Short code.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTipoFrete extends DAOGenericEntity<TipoFrete, Long> {

    TipoFrete findByCodigo( Short codigo );

}
