/*
 * Spring service for PortalNoticiasTouchLog entries, where both lookup methods fetch a single log
 * for a user and news id through the same DAO call.
 */
package com.fenrevio.basementorservice.service.impl.portalnoticiastouch;

import com.fenrevio.basementor.model.vo.PortalNoticiasTouchLog;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoPortalNoticiasTouchLogImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServicePortalNoticiasTouchLogImpl extends ServiceGenericEntityImpl<PortalNoticiasTouchLog, Long, DaoPortalNoticiasTouchLogImpl> {

    public ServicePortalNoticiasTouchLogImpl(DaoPortalNoticiasTouchLogImpl genericDao) {
        super(genericDao);
    }

    /**
     * Despite its name, this makes the same DAO call as getLog; the two differ only in argument
     * order, and this one takes the user first.
     */
    public PortalNoticiasTouchLog getNaoPublicadas(Usuario user, Long idNoticia) {
        return getDao().getLog(user, idNoticia);
    }

    public PortalNoticiasTouchLog getLog(Long idNoticia, Usuario usuario) {
        return getDao().getLog(usuario, idNoticia);
    }
}
