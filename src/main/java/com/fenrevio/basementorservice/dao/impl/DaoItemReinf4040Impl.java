/*
 * Spring repository for ItemReinf4040 entities keyed by Long, adding no queries beyond
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemReinf4040;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemReinf4040Impl extends DaoGenericEntityImpl<ItemReinf4040,Long> {
}
