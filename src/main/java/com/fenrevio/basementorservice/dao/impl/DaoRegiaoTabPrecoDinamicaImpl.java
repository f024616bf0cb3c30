/*
 * Spring repository for RegiaoTabPrecoDinamica entities keyed by Long; every operation it offers
 * comes from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RegiaoTabPrecoDinamica;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRegiaoTabPrecoDinamicaImpl extends DaoGenericEntityImpl<RegiaoTabPrecoDinamica, Long> {
}
