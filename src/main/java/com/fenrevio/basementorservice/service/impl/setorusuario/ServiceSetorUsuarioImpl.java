/*
 * Spring service for SetorUsuario entities that adds a lookup by id which turns a missing record
 * into a not-found exception.
 */
package com.fenrevio.basementorservice.service.impl.setorusuario;

import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoSetorUsuarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSetorUsuarioImpl extends ServiceGenericEntityImpl<SetorUsuario, Long, DaoSetorUsuarioImpl> {
    @Autowired
    public ServiceSetorUsuarioImpl(DaoSetorUsuarioImpl dao) {
        super(dao);
    }

    /**
     * Uses the inherited get and, when it returns null, throws ExceptionObjNotFound whose detail
     * carries the requested id as its argument, so callers never receive null.
     */
    public SetorUsuario getOrThrowNotExists(Long id) throws ExceptionObjNotFound {
        SetorUsuario found = get(id);
        if (found == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0824.001", new Object[]{id}));
        }
        return found;
    }
}
