/*
 * Contract for the Cest DAO, adding a lookup of one Cest by its code string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cest;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoCest extends DAOGenericEntity<Cest, Long> {

    Cest getCestPorCodigo(String codigoCest);

}
