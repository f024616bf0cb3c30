/*
 * Spring service for PropostaComercialStatus entities keyed by Long; it declares no methods of its
 * own, so every operation is inherited from ServiceGenericEntityImpl, which receives the DAO
 * through constructor injection.
 */
package com.fenrevio.basementorservice.service.impl.propostacomercialstatus;

import com.fenrevio.basementor.model.vo.PropostaComercialStatus;
import com.fenrevio.basementorservice.dao.impl.DaoPropostaComercialStatusImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePropostaComercialStatusImpl extends ServiceGenericEntityImpl<PropostaComercialStatus, Long, DaoPropostaComercialStatusImpl> {

    @Autowired
    public ServicePropostaComercialStatusImpl(DaoPropostaComercialStatusImpl dao) {
        super(dao);
    }
}
