/*
 * Contract for the TipoEmpresa DAO, with only generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoEmpresa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTipoEmpresa extends DAOGenericEntity<TipoEmpresa, Long> {

}
