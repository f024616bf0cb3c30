/*
 * Generic entity service for ProjetoParticipante records, backed by its DAO; AuxProjeto calls its
 * get to turn a row's participant id into the entity stored in a task history entry.
 */
package com.fenrevio.basementorservice.service.impl.projeto;

import com.fenrevio.basementor.model.vo.ProjetoParticipante;
import com.fenrevio.basementorservice.dao.impl.DaoProjetoParticipanteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceProjetoParticipanteImpl extends ServiceGenericEntityImpl<ProjetoParticipante, Long, DaoProjetoParticipanteImpl> {

    public ServiceProjetoParticipanteImpl(DaoProjetoParticipanteImpl genericDao) {
        super(genericDao);
    }

}
