/*
 * Spring service for RegistroAdmissaoPreLiminar that hooks the save flow to link child pre-events
 * back to their parent and loads a record by id converted into its web DTO.
 */
package com.fenrevio.basementorservice.service.impl.registroadmissaopreliminar;

import com.fenrevio.basementor.model.vo.RegistroAdmissaoPreLiminar;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoRegistroAdmissaoPreLiminarImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.registroadmissaopreliminar.web.DTORegistroAdmissaoPreLiminar;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRegistroAdmissaoPreLiminarImpl extends ServiceGenericEntityImpl<RegistroAdmissaoPreLiminar, Long, DaoRegistroAdmissaoPreLiminarImpl> {
    @Autowired
    public ServiceRegistroAdmissaoPreLiminarImpl(DaoRegistroAdmissaoPreLiminarImpl dao) {
        super(dao);
    }

    @Override
    public RegistroAdmissaoPreLiminar beforeSave(RegistroAdmissaoPreLiminar aux) {
        // Sets each pre-event's back-reference to this record before it is persisted, so the
        // children are stored pointing at their owning parent.
        aux.getPreEventosEsocial().forEach(i -> i.setAdmissaoPreLiminar(aux));
        return aux;
    }

    public DTORegistroAdmissaoPreLiminar carregar2190(Long idRegistroAdmissaoPreLiminar) throws ExceptionObjNotFound {
        // getOrThrow loads by id, and its ExceptionObjNotFound propagates to the caller instead of
        // a null being mapped.
        RegistroAdmissaoPreLiminar registroAdmissaoPreLiminar = getOrThrow(idRegistroAdmissaoPreLiminar);
        return buildToDTOGeneric(registroAdmissaoPreLiminar, DTORegistroAdmissaoPreLiminar.class);
    }

}
