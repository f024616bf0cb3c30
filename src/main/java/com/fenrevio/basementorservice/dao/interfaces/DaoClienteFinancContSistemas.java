/*
 * Declares data access for ClienteFinancContSistemas keyed by Long, adding a single-result lookup
 * by a String chave.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ClienteFinancContSistemas;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoClienteFinancContSistemas extends DAOGenericEntity<ClienteFinancContSistemas, Long> {

    ClienteFinancContSistemas getByChave(String chave);
}
