/*
 * Declares data access for Empresa keyed by Long, adding a lookup by String cnpj.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoEmpresa extends DAOGenericEntity<Empresa, Long> {

    Empresa findByCnpj(String cnpj);
}
