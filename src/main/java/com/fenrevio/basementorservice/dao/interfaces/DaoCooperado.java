/*
 * Declares data access for Cooperado keyed by Long, adding a single-result lookup that starts from
 * a Cliente.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Cooperado;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoCooperado extends DAOGenericEntity<Cooperado, Long> {

    Cooperado findCooperadoPorCliente(Cliente cliente);
}
