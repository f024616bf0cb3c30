/*
 * Spring repository for EsocIdProcessoJudicial with no members of its own, so its behaviour comes
 * entirely from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocIdProcessoJudicial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocIdProcessoJudicialImpl extends DaoGenericEntityImpl<EsocIdProcessoJudicial, Long> {
}
