/*
 * Spring repository for EvtCTeCancelamento entities with Long keys, relying entirely on the
 * inherited generic data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtCTeCancelamentoImpl extends DaoGenericEntityImpl<EvtCTeCancelamento, java.lang.Long> {

}
