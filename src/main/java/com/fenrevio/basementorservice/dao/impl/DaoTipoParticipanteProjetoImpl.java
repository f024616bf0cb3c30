/*
 * Repository for TipoParticipanteProjeto entities keyed by Long; every operation comes unchanged
 * from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoParticipanteProjeto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoParticipanteProjetoImpl extends DaoGenericEntityImpl<TipoParticipanteProjeto, Long> {

    public DaoTipoParticipanteProjetoImpl() {
    }

}
