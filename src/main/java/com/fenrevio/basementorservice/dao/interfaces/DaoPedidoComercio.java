/*
 * Binds DAOGenericEntity to PedidoComercio and Long, inheriting every operation and declaring none
 * of its own.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.PedidoComercio;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoPedidoComercio
        extends DAOGenericEntity<PedidoComercio, Long> {
}
