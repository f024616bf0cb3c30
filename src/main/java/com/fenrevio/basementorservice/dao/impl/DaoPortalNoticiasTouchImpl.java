/*
 * Reads portal news items (PortalNoticiasTouch); its query lists those whose publicado flag is 0,
 * that is, not yet published.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PortalNoticiasTouch;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPortalNoticiasTouchImpl extends DaoGenericEntityImpl<PortalNoticiasTouch, Long> {

    public List<PortalNoticiasTouch> getNaoPublicadas() {
        return toList(restrictions(eq("publicado", Short.valueOf((short) 0))));
    }

}
