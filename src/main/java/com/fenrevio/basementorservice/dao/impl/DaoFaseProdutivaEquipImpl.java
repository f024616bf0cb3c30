/*
 * Spring repository for FaseProdutivaEquip entities keyed by Long, using only the operations
 * inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FaseProdutivaEquip;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFaseProdutivaEquipImpl extends DaoGenericEntityImpl<FaseProdutivaEquip, Long> {

    public DaoFaseProdutivaEquipImpl() {
    }

}
