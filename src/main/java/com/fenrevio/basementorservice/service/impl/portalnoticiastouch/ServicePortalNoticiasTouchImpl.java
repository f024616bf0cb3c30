/*
 * Spring service for PortalNoticiasTouch records that adds one DAO-backed query to the generic
 * entity operations.
 */
package com.fenrevio.basementorservice.service.impl.portalnoticiastouch;

import com.fenrevio.basementor.model.vo.PortalNoticiasTouch;
import com.fenrevio.basementorservice.dao.impl.DaoPortalNoticiasTouchImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServicePortalNoticiasTouchImpl extends ServiceGenericEntityImpl<PortalNoticiasTouch, Long, DaoPortalNoticiasTouchImpl> {

    public ServicePortalNoticiasTouchImpl(DaoPortalNoticiasTouchImpl genericDao) {
        super(genericDao);
    }


    /**
     * Returns the DAO's list of news entries not yet published; this method adds no filtering or
     * ordering of its own.
     */
    public List<PortalNoticiasTouch> getNaoPublicadas() {
        return getDao().getNaoPublicadas();
    }
}
