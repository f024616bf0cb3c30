/*
 * Data-access contract for CheckList entities, adding one lookup by user and identifier.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CheckList;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.math.BigInteger;

public interface DaoCheckList extends DAOGenericEntity<CheckList, Long> {

    /**
     * The identifier is a BigInteger, not the Long key type of the DAO.
     */
    CheckList getCheckList(Usuario usuario, BigInteger identificador);

}
