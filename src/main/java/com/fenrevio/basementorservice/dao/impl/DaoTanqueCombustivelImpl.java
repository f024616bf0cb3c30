/*
 * Spring repository for TanqueCombustivel keyed by Long, relying only on DaoGenericEntityImpl's
 * members.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TanqueCombustivel;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTanqueCombustivelImpl extends DaoGenericEntityImpl<TanqueCombustivel, Long> {

}
