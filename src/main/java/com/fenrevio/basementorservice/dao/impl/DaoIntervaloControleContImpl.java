/*
 * Spring repository bean for IntervaloControleCont entities keyed by Long, relying only on
 * inherited data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntervaloControleCont;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntervaloControleContImpl extends DaoGenericEntityImpl<IntervaloControleCont, Long> {

    public DaoIntervaloControleContImpl() {
    }
}
