/*
 * Declares data access for DispositivoPainelBI keyed by Long, adding a single-result lookup by a
 * String nrSerie.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.DispositivoPainelBI;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoDispositivoPainelBI extends DAOGenericEntity<DispositivoPainelBI, Long> {

    DispositivoPainelBI getByNrSerie(String nrSerie);
}
