/*
 * Declares data access for TipoProducaoSped entities keyed by Long, and adds a get that resolves
 * an entity from an EnumConstTipoProducaoSped constant instead of a Long key.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.constants.enums.tipoproducaosped.EnumConstTipoProducaoSped;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTipoProducaoSped extends DAOGenericEntity<TipoProducaoSped, Long> {

    TipoProducaoSped get(EnumConstTipoProducaoSped tipoProducaoSped);

}
