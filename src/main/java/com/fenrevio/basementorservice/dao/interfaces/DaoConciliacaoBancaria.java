/*
 * Declares data access for ConciliacaoBancaria keyed by Long, adding no methods beyond the generic
 * entity DAO.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ConciliacaoBancaria;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoConciliacaoBancaria extends DAOGenericEntity<ConciliacaoBancaria, Long> {
}
