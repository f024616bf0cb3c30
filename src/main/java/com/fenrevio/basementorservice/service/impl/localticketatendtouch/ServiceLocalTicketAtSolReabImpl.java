/*
 * Spring service for LocalTicketAtSolReab entities that adds one query to the generic entity
 * service. It returns the records the DAO's getReaberturasToSend yields.
 */
package com.fenrevio.basementorservice.service.impl.localticketatendtouch;

import com.fenrevio.basementor.model.vo.LocalTicketAtSolReab;
import com.fenrevio.basementorservice.dao.impl.DaoLocalTicketAtSolReab;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLocalTicketAtSolReabImpl extends ServiceGenericEntityImpl<LocalTicketAtSolReab, Long, DaoLocalTicketAtSolReab> {

    @Autowired
    public ServiceLocalTicketAtSolReabImpl(DaoLocalTicketAtSolReab genericDao) {
        super(genericDao);
    }

    /**
     * Reaches the DAO through getGenericDao() rather than getDao(). The list is returned exactly
     * as the DAO gives it, with no filtering here.
     */
    public List<LocalTicketAtSolReab> getReaberturasToSend() {
        return getGenericDao().getReaberturasToSend();

    }

}
