/*
 * Contract for the FusoHorario DAO, with only generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.FusoHorario;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoFusoHorario extends DAOGenericEntity<FusoHorario, Long> {

}
