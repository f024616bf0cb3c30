/*
 * Declares data access for ConsultaNFeDest keyed by Long, plus a parameterless query that returns
 * a single Date.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ConsultaNFeDest;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;

public interface DaoConsultaNFeDest extends DAOGenericEntity<ConsultaNFeDest, Long> {

    Date getDataUltimaConsulta();
}
