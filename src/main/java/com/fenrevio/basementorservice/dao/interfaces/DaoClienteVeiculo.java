/*
 * Contract for the ClienteVeiculo DAO, with only the generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ClienteVeiculo;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoClienteVeiculo extends DAOGenericEntity<ClienteVeiculo, Long> {

}
