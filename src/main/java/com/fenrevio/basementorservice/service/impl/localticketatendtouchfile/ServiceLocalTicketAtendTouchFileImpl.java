/*
 * Spring service for LocalTicketAtendTouchFile entities that only wires its DAO into the generic
 * entity service, which provides every operation.
 */
package com.fenrevio.basementorservice.service.impl.localticketatendtouchfile;

import com.fenrevio.basementor.model.vo.LocalTicketAtendTouchFile;
import com.fenrevio.basementorservice.dao.impl.DaoLocalTicketAtendTouchFileImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLocalTicketAtendTouchFileImpl extends ServiceGenericEntityImpl<LocalTicketAtendTouchFile, Long, DaoLocalTicketAtendTouchFileImpl> {
    /**
     * The DAO goes to super, so the inherited methods work against it.
     */
    @Autowired
    public ServiceLocalTicketAtendTouchFileImpl(DaoLocalTicketAtendTouchFileImpl genericDao) {
        super(genericDao);
    }
}
