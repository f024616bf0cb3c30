/*
 * Declares data access for UnidadeFederativaOrigDest entities keyed by Long. Its get takes an
 * ordered pair of UnidadeFederativa values, with the origin first and the destination second.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoUnidadeFederativaOrigDest extends DAOGenericEntity<UnidadeFederativaOrigDest, Long> {


    UnidadeFederativaOrigDest get(UnidadeFederativa unidadeFederativaOrig, UnidadeFederativa unidadeFederativaDest);

}
