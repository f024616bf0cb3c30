/*
 * Spring repository for PeriodoEmissaoCTe entities keyed by Long, using only the inherited generic
 * DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PeriodoEmissaoCTe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPeriodoEmissaoCTeImpl extends DaoGenericEntityImpl<PeriodoEmissaoCTe, Long> {
}
