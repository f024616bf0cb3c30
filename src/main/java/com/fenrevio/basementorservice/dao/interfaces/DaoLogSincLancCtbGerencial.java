/*
 * LogSincLancCtbGerencial data access keyed by Long, offering only the inherited DAOGenericEntity
 * operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.LogSincLancCtbGerencial;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoLogSincLancCtbGerencial extends DAOGenericEntity<LogSincLancCtbGerencial, Long> {

}
