/*
 * Contract for the BombaCombustivel DAO, with only the inherited generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.BombaCombustivel;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoBombaCombustivel extends DAOGenericEntity<BombaCombustivel, Long> {

}
