/*
 * Contract for the TipoAutomacaoPosto DAO, with only the inherited generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoAutomacaoPosto;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTipoAutomacaoPosto extends DAOGenericEntity<TipoAutomacaoPosto, Long> {

}
