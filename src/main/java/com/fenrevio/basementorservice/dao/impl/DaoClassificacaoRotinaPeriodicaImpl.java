/*
 * Spring repository for ClassificacaoRotinaPeriodica entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoRotinaPeriodica;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoRotinaPeriodicaImpl extends DaoGenericEntityImpl<ClassificacaoRotinaPeriodica, Long> {
}
