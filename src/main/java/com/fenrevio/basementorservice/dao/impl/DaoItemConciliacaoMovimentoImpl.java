/*
 * Spring repository bean for ItemConciliacaoMovimento entities keyed by Long, with no members of
 * its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemConciliacaoMovimento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemConciliacaoMovimentoImpl extends DaoGenericEntityImpl<ItemConciliacaoMovimento, Long> {

}
