/*
 * Declares data access for UnidadeFederativa entities keyed by Long, plus one lookup by a sigla
 * String.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoUnidadeFederativa extends DAOGenericEntity<UnidadeFederativa, Long> {

    UnidadeFederativa getBySigla(String sigla);

}
