/*
 * Declares data access for TipoEventoReinf entities keyed by Long, plus one lookup by a String
 * code.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTipoEventoReinf extends DAOGenericEntity<TipoEventoReinf, Long> {

    TipoEventoReinf findByCodigo( String codigo );

}
