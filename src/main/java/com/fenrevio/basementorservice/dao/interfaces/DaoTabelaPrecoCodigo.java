/*
 * Declares TabelaPrecoCodigo data access keyed by Long, adding nothing to DAOGenericEntity.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TabelaPrecoCodigo;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTabelaPrecoCodigo extends DAOGenericEntity<TabelaPrecoCodigo, Long> {


}
