/*
 * Spring repository for EsocFechamentoEventosPeriodicos that adds nothing to DaoGenericEntityImpl
 * and exposes only the operations it inherits.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocFechamentoEventosPeriodicos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocFechamentoEventosPeriodicosImpl extends DaoGenericEntityImpl<EsocFechamentoEventosPeriodicos, Long> {
}
