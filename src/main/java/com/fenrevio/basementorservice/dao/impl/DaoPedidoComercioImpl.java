/*
 * Spring repository for PedidoComercio entities with a Long key; every operation comes from the
 * inherited generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PedidoComercio;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPedidoComercioImpl extends DaoGenericEntityImpl<PedidoComercio, Long> {
}
