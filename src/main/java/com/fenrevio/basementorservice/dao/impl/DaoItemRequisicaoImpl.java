/*
 * Spring repository for ItemRequisicao entities keyed by Long, adding no queries beyond
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemRequisicaoImpl extends DaoGenericEntityImpl<ItemRequisicao, Long> {

}
