/*
 * Declares StatusOrdemCompra data access keyed by Long, plus one query listing statuses that match
 * a Short code.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.StatusOrdemCompra;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoStatusOrdemCompra extends DAOGenericEntity<StatusOrdemCompra, Long> {

    List<StatusOrdemCompra> findStatusOCPorStatus(Short statusItemPedido);

}
