/*
 * Declares data access for ClienteFinContSisTpBD keyed by Long, adding a query that returns a List
 * filtered by a String tipo.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ClienteFinContSisTpBD;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoClienteFinContSisTpBD extends DAOGenericEntity<ClienteFinContSisTpBD, Long> {

    List<ClienteFinContSisTpBD> getTiposBD(String tipo);
}
