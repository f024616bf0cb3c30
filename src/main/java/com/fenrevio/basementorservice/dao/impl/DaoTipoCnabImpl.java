/*
 * Spring repository for TipoCnab entities keyed by Long, adding nothing to the inherited generic
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoCnab;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoCnabImpl extends DaoGenericEntityImpl<TipoCnab, Long> {
}
