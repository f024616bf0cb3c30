/*
 * Spring repository for PrevVendasClassCliente entities with no members of its own, relying
 * entirely on the inherited generic data-access operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PrevVendasClassCliente;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPrevVendasClassClienteImpl extends DaoGenericEntityImpl<PrevVendasClassCliente, Long> {
}
