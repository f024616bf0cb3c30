/*
 * Spring service for LocalCheckinout entities that adds nothing of its own, so all its behaviour
 * is inherited from the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.localcheckinout;

import com.fenrevio.basementor.model.vo.LocalCheckinout;
import com.fenrevio.basementorservice.dao.impl.DaoLocalCheckinoutImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLocalCheckinoutImpl extends ServiceGenericEntityImpl<LocalCheckinout, Long, DaoLocalCheckinoutImpl> {

    /**
     * The DAO is passed on to super so the inherited methods can reach it.
     */
    @Autowired
    public ServiceLocalCheckinoutImpl(DaoLocalCheckinoutImpl genericDao) {
        super(genericDao);
    }
}
