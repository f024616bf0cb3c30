/*
 * Declares data access for TipoConfNFTerceirosProduto entities keyed by Long, adding nothing to
 * the generic contract.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoConfNFTerceirosProduto;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTipoConfNFTerceirosProduto extends DAOGenericEntity<TipoConfNFTerceirosProduto, Long> {
}
