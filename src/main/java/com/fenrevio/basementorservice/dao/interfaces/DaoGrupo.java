/*
 * Contract for the Grupo DAO, with only the generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoGrupo extends DAOGenericEntity<Grupo, Long> {

}
