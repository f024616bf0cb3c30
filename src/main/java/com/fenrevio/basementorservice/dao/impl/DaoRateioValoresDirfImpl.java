/*
 * Spring repository for RateioValoresDirf entities keyed by Long, relying entirely on inherited
 * DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RateioValoresDirf;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRateioValoresDirfImpl extends DaoGenericEntityImpl<RateioValoresDirf, Long> {
}
