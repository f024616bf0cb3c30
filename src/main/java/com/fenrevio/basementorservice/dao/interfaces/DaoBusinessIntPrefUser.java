/*
 * Data-access contract for BusinessIntPrefUser entities, adding to the generic Long-keyed DAO one
 * lookup by a BusinessIntelligence and Usuario pair.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.BusinessIntPrefUser;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoBusinessIntPrefUser extends DAOGenericEntity<BusinessIntPrefUser, Long> {

    /**
     * Returns a single BusinessIntPrefUser for the pair, not a list.
     */
    BusinessIntPrefUser getUserPreferencesBI(BusinessIntelligence businessIntelligence, Usuario usuario);

}
