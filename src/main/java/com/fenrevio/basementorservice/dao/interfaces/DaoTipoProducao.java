/*
 * Declares data access for TipoProducao entities keyed by Long, plus one query that returns a list
 * of TipoProducao.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoTipoProducao extends DAOGenericEntity<TipoProducao, Long> {

    List<TipoProducao> getTiposProducaoESobra();

}
