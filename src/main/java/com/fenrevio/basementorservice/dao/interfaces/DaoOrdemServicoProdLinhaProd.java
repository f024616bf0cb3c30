/*
 * Data access contract for OrdemServicoProdLinhaProd entities with Long keys, with no extra
 * queries.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOrdemServicoProdLinhaProd extends DAOGenericEntity<OrdemServicoProdLinhaProd, Long> {
}
