/*
 * Spring repository for ItemReinf4010 entities keyed by Long, adding no queries beyond
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemReinf4010;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemReinf4010Impl extends DaoGenericEntityImpl<ItemReinf4010,Long> {
}
