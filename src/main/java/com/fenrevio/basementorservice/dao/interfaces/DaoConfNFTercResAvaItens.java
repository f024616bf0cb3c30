/*
 * Declares data access for ConfNFTercResAvaItens entities keyed by Long, adding no methods beyond
 * the generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ConfNFTercResAvaItens;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoConfNFTercResAvaItens extends DAOGenericEntity<ConfNFTercResAvaItens, Long> {
}
