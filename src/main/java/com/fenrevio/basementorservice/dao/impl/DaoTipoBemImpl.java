/*
 * Spring repository for TipoBem entities keyed by Long, using only methods inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoBem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoBemImpl extends DaoGenericEntityImpl<TipoBem, Long> {

}
