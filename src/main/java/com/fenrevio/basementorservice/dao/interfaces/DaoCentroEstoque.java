/*
 * Contract for the CentroEstoque DAO, with only the inherited generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoCentroEstoque extends DAOGenericEntity<CentroEstoque, Long> {

}
