/*
 * Spring service for AgrupBDProcTrigger entities with no logic of its own; it only hands the
 * injected DAO to ServiceGenericEntityImpl, which supplies the operations callers use.
 */
package com.fenrevio.basementorservice.service.impl.agrupbdproctrigger;

import com.fenrevio.basementor.model.vo.AgrupBDProcTrigger;
import com.fenrevio.basementorservice.dao.impl.DaoAgrupBDProcTriggerImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAgrupBDProcTriggerImpl extends ServiceGenericEntityImpl<AgrupBDProcTrigger, Long, DaoAgrupBDProcTriggerImpl> {

    @Autowired
    public ServiceAgrupBDProcTriggerImpl(DaoAgrupBDProcTriggerImpl dao) {
        super(dao);
    }
}
