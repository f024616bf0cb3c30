/*
 * Spring repository for GradeFormProdTpSpedProd entities keyed by Long, relying entirely on the
 * generic DAO base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GradeFormProdTpSpedProd;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGradeFormProdTpSpedProdImpl extends DaoGenericEntityImpl<GradeFormProdTpSpedProd, Long> {
}
