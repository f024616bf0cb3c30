/*
 * Spring repository for ItemPlanProdEncProdGrPedido entities keyed by Long, adding no queries
 * beyond DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemPlanProdEncProdGrPedido;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemPlanProdEncProdGrPedidoImpl extends DaoGenericEntityImpl<ItemPlanProdEncProdGrPedido,Long> {
}
