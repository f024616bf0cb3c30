/*
 * Data-access contract for CheckInOutVisita entities, adding one lookup by user and visit id.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CheckInOutVisita;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoCheckInOutVisita extends DAOGenericEntity<CheckInOutVisita, Long> {

    /**
     * Returns a single record for the Usuario and the Long idVisita.
     */
    CheckInOutVisita getCheckInOutVisita(Usuario usuario, Long idVisita);

}
