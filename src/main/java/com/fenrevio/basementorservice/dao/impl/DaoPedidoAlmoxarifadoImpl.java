/*
 * Spring repository for PedidoAlmoxarifado entities with a Long key; every operation comes from
 * the inherited generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PedidoAlmoxarifado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPedidoAlmoxarifadoImpl extends DaoGenericEntityImpl<PedidoAlmoxarifado, Long> {    
}
