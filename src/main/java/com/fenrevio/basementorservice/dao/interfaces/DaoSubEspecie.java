/*
 * Declares SubEspecie data access keyed by Long with no added methods.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoSubEspecie extends DAOGenericEntity<SubEspecie, Long> {

}
