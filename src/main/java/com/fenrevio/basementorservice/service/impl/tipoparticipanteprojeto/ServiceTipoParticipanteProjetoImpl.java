/*
 * Service for TipoParticipanteProjeto entities with no methods of its own. Its constructor passes
 * the injected DaoTipoParticipanteProjetoImpl to the generic entity service, and every operation
 * comes from that base.
 */
package com.fenrevio.basementorservice.service.impl.tipoparticipanteprojeto;

import com.fenrevio.basementor.model.vo.TipoParticipanteProjeto;
import com.fenrevio.basementorservice.dao.impl.DaoTipoParticipanteProjetoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoParticipanteProjetoImpl extends ServiceGenericEntityImpl<TipoParticipanteProjeto, Long, DaoTipoParticipanteProjetoImpl> {

    @Autowired
    public ServiceTipoParticipanteProjetoImpl(DaoTipoParticipanteProjetoImpl dao) {
        super(dao);
    }
}
