/*
 * Lancamento data access with Long keys, offering only the inherited DAOGenericEntity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoLancamento extends DAOGenericEntity<Lancamento, Long> {

}
