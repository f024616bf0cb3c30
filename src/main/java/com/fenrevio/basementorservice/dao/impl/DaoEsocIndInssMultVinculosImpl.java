/*
 * Spring repository for EsocIndInssMultVinculos that adds nothing to DaoGenericEntityImpl and
 * exposes only the operations it inherits.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocIndInssMultVinculos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocIndInssMultVinculosImpl extends DaoGenericEntityImpl<EsocIndInssMultVinculos, Long> {
}
