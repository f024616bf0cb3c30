/*
 * Repository for ConfigValPedidos entities that declares no queries of its own and relies on the
 * inherited generic operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConfigValPedidos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoConfigValPedidosImpl extends DaoGenericEntityImpl<ConfigValPedidos, Long> {

}
