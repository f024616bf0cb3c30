/*
 * Spring service for EventoCTe that adds nothing to the generic base: all behaviour comes from
 * ServiceGenericEntityImpl over the injected DaoEventoCTeImpl.
 */
package com.fenrevio.basementorservice.service.impl.eventocte;

import com.fenrevio.basementor.model.vo.EventoCTe;
import com.fenrevio.basementorservice.dao.impl.DaoEventoCTeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEventoCTeImpl extends ServiceGenericEntityImpl<EventoCTe, Long, DaoEventoCTeImpl> {

    @Autowired
    public ServiceEventoCTeImpl(DaoEventoCTeImpl dao) {
        super(dao);
    }
}
