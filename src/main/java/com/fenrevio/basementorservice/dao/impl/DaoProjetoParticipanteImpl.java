/*
 * Spring repository for ProjetoParticipante entities keyed by Long; all its data access is
 * inherited unchanged from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ProjetoParticipante;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoProjetoParticipanteImpl extends DaoGenericEntityImpl<ProjetoParticipante, java.lang.Long> {
}
