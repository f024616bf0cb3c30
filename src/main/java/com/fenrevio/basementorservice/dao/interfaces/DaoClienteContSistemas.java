/*
 * Declares data access for ClienteContSistemas keyed by Long, with two single-result lookups
 * taking String arguments: a client code and a company CNPJ.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoClienteContSistemas extends DAOGenericEntity<ClienteContSistemas, Long> {

    ClienteContSistemas findCliente(String codigoCliente);

    ClienteContSistemas findClienteEmpCNPJFiliais(String cnpjEmp);
}
