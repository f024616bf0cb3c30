/*
 * Data access for FechamentoColaboradorVT records keyed by Long, offering only the inherited
 * DAOGenericEntity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.FechamentoColaboradorVT;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoFechamentoColaboradorVT extends DAOGenericEntity<FechamentoColaboradorVT, Long> {

}
