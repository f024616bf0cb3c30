/*
 * Spring repository for PropostaComercialStatus entities with a Long identifier, relying entirely
 * on the generic operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PropostaComercialStatus;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings({"UnnecessaryBoxing", "unchecked"})
public class DaoPropostaComercialStatusImpl extends DaoGenericEntityImpl<PropostaComercialStatus, java.lang.Long> {

}
