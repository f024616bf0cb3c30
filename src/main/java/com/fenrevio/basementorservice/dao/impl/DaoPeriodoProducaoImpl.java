/*
 * Spring repository for PeriodoProducao entities keyed by Long, using only the inherited generic
 * DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PeriodoProducao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPeriodoProducaoImpl extends DaoGenericEntityImpl<PeriodoProducao, Long> {

}
