/*
 * Looks up the log record that ties one user to one news item identified by id.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PortalNoticiasTouchLog;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPortalNoticiasTouchLogImpl extends DaoGenericEntityImpl<PortalNoticiasTouchLog, Long> {

    /**
     * Both usuario and idNoticia must match, and toUnique reduces the result to a single log for
     * that pair.
     */
    public PortalNoticiasTouchLog getLog(Usuario user, Long idNoticia) {
        return toUnique(restrictions(
                eq("usuario", user),
                eq("idNoticia", idNoticia)));
    }
}
