/*
 * Fetches one user's preference record for a given SearchClass.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.SearchClassUserPref;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSearchClassUserPrefImpl extends DaoGenericEntityImpl<SearchClassUserPref, Long> {

    public SearchClassUserPref get(Long idUser, SearchClass searchClass) {
        // Both conditions must hold: the user is matched through usuario.identificador, and the
        // searchClass association is matched against the entity passed in.
        return toUnique(restrictions(eq("usuario.identificador", idUser), eq("searchClass", searchClass)));
    }

}
