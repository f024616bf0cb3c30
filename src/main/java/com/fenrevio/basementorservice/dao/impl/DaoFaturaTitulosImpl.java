/*
 * Spring repository for FaturaTitulos entities keyed by Long, using only the operations inherited
 * from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FaturaTitulos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFaturaTitulosImpl extends DaoGenericEntityImpl<FaturaTitulos, Long> {

    public DaoFaturaTitulosImpl() {
    }

}
