/*
 * Binds DAOGenericEntity to ReducaoZ and Long without adding methods.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ReducaoZ;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoReducaoZ
        extends DAOGenericEntity<ReducaoZ, Long> {

}
