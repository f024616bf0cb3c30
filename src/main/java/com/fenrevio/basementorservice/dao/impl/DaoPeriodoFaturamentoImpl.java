/*
 * Spring repository for PeriodoFaturamento entities keyed by Long, using only the inherited
 * generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PeriodoFaturamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPeriodoFaturamentoImpl extends DaoGenericEntityImpl<PeriodoFaturamento, Long> {
}
