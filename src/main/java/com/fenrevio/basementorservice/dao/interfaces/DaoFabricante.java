/*
 * Fabricante data access with Long keys, offering only the inherited DAOGenericEntity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Fabricante;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoFabricante extends DAOGenericEntity<Fabricante, Long> {

}
