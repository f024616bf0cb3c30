/*
 * Contract for the TanqueCombustivel DAO, with only the inherited generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TanqueCombustivel;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTanqueCombustivel extends DAOGenericEntity<TanqueCombustivel, Long> {

}
