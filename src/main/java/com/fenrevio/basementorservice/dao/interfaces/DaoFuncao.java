/*
 * Funcao data access with Long keys, offering only the inherited DAOGenericEntity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoFuncao extends DAOGenericEntity<Funcao, Long> {

}
