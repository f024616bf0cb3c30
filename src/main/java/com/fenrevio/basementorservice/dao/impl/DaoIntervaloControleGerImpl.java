/*
 * Spring repository bean for IntervaloControleGer entities keyed by Long, relying only on
 * inherited data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntervaloControleGer;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntervaloControleGerImpl extends DaoGenericEntityImpl<IntervaloControleGer, Long> {

    public DaoIntervaloControleGerImpl() {
    }
}
