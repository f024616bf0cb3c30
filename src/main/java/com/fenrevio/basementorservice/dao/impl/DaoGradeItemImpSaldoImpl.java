/*
 * Declares a Spring repository for GradeItemImpSaldo entities with Long ids, adding nothing beyond
 * the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GradeItemImpSaldo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGradeItemImpSaldoImpl extends DaoGenericEntityImpl<GradeItemImpSaldo, Long> {
}
