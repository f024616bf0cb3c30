/*
 * Spring repository for EsocRubricaIrrf entities keyed by Long, adding nothing beyond the
 * inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocRubricaIrrf;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocRubricaIrrfImpl extends DaoGenericEntityImpl<EsocRubricaIrrf, Long> {
}
