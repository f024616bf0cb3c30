/*
 * Contract for the ClienteNFCe DAO, with only generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ClienteNFCe;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoClienteNFCe extends DAOGenericEntity<ClienteNFCe, Long> {

}
