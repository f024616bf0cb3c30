/*
 * Declares data access for TotemContAcesso entities keyed by Long, with a lookup by a totem code
 * String.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TotemContAcesso;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTotem extends DAOGenericEntity<TotemContAcesso, Long> {

    TotemContAcesso findbyCodigoTotem(String codigoTotem);

}
