/*
 * Service for LogEmail entities with Long ids, exposed through the ServiceLogEmail interface; all
 * its behavior comes from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.logemail;

import com.fenrevio.basementor.model.vo.LogEmail;
import com.fenrevio.basementorservice.dao.impl.DaoLogEmailImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLogEmail;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogEmailImpl extends ServiceGenericEntityImpl<LogEmail, Long, DaoLogEmailImpl> implements ServiceLogEmail {

    /**
     * Spring supplies DaoLogEmailImpl here, and it is handed to the base class, which backs the
     * inherited operations.
     */
    @Autowired
    public ServiceLogEmailImpl(DaoLogEmailImpl genericDao) {
        super(genericDao);
    }
}
