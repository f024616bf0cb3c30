/*
 * Data-access contract for BusinessIntelligencePref entities, adding to the generic Long-keyed DAO
 * two reads and one bulk delete keyed by a BusinessIntelligence.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoBusinessIntelligencePref extends DAOGenericEntity<BusinessIntelligencePref, Long> {

    /**
     * Reads prefs by the BusinessIntelligence alone, with no user given.
     */
    List<BusinessIntelligencePref> getAllByBIGlobal(BusinessIntelligence vo);

    /**
     * Reads prefs for the BusinessIntelligence narrowed to one Usuario.
     */
    List<BusinessIntelligencePref> getAllByBIAndUser(BusinessIntelligence vo, Usuario usuario);

    /**
     * Returns void, so callers get no count of the prefs removed for vo.
     */
    void deletePrefs(BusinessIntelligence vo);

}
