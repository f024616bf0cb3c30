/*
 * Data access contract for OrdemCompra entities with Long keys, with no extra queries.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOrdemCompra extends DAOGenericEntity<OrdemCompra, Long> {
}
