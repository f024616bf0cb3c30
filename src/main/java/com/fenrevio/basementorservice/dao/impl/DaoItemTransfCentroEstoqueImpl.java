/*
 * Spring repository for ItemTransfCentroEstoque entities keyed by Long, adding no queries beyond
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemTransfCentroEstoqueImpl extends DaoGenericEntityImpl<ItemTransfCentroEstoque, Long> {
}
