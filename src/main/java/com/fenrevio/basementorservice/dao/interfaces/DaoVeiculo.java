/*
 * Contract for the Veiculo DAO, with only generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoVeiculo extends DAOGenericEntity<Veiculo, Long> {

}
