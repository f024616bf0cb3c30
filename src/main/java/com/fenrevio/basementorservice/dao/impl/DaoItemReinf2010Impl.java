/*
 * Spring repository for ItemReinf2010 entities keyed by Long, adding no queries beyond
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemReinf2010;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemReinf2010Impl extends DaoGenericEntityImpl<ItemReinf2010,Long> {
}
