/*
 * Spring repository for ItemReinf2020 entities keyed by Long, adding no queries beyond
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemReinf2020;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemReinf2020Impl extends DaoGenericEntityImpl<ItemReinf2020,Long> {
}
