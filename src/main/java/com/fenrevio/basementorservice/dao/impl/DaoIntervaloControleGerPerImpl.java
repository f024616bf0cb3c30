/*
 * Spring repository bean for IntervaloControleGerPer entities keyed by Long, relying only on
 * inherited data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntervaloControleGerPer;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntervaloControleGerPerImpl extends DaoGenericEntityImpl<IntervaloControleGerPer, Long> {

    public DaoIntervaloControleGerPerImpl() {
    }
}
