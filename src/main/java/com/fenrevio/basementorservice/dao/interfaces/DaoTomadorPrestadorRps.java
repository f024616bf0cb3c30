/*
 * Declares data access for TomadorPrestadorRps entities keyed by Long, with a lookup that returns
 * the record for a given Pessoa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTomadorPrestadorRps extends DAOGenericEntity<TomadorPrestadorRps, Long> {

    TomadorPrestadorRps findClienteByPessoa(Pessoa pessoa);

}
