/*
 * Declares data access for TipoDeficiencia entities keyed by Long, plus one lookup by a String
 * code.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoDeficiencia;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTipoDeficiencia extends DAOGenericEntity<TipoDeficiencia, Long> {

    TipoDeficiencia getByCodigo(String codigo);

}
