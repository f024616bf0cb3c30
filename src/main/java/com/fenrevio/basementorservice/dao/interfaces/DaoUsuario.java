/*
 * Declares data access for Usuario entities keyed by Long, plus a lookup by user name and password
 * Strings.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoUsuario extends DAOGenericEntity<Usuario, Long> {

    Usuario findByNameAndPassword(String user, String password);

}
