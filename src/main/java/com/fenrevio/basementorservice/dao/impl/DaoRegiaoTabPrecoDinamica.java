/*
 * Spring repository giving RegiaoTabPrecoDinamica entities, keyed by Long, the generic data access
 * inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RegiaoTabPrecoDinamica;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRegiaoTabPrecoDinamica extends DaoGenericEntityImpl<RegiaoTabPrecoDinamica, Long> {
}
