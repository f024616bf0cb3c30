/*
 * Provides the service for mobile user groups, built on the generic entity service and its DAO. It
 * adds a lookup that throws when the group is missing and a listing whose order comes from the
 * DAO.
 */
package com.fenrevio.basementorservice.service.impl.grupousuariosmobile;

import com.fenrevio.basementor.model.vo.GrupoUsuariosMobile;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoUsuariosMobileImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoUsuariosMobileImpl extends ServiceGenericEntityImpl<GrupoUsuariosMobile, Long, DaoGrupoUsuariosMobileImpl> {

    @Autowired
    public ServiceGrupoUsuariosMobileImpl(
            DaoGrupoUsuariosMobileImpl genericDao
    ) {
        super(genericDao);
    }

    /**
     * Throws ExceptionObjNotFound for a missing id. Unlike the web group service, the error detail
     * omits the id.
     */
    public GrupoUsuariosMobile getOrThrowNotExists(Long id) throws ExceptionObjNotFound {
        GrupoUsuariosMobile found = get(id);
        if (found == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0824.001"));
        }
        return found;
    }

    /**
     * Passes the call to the DAO's descending-order query.
     */
    public List<GrupoUsuariosMobile> findAllOrderByDesc(){
        return getDao().findAllOrderByDesc();
    }
}
