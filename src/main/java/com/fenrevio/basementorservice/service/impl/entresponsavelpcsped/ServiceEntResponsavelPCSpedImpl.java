/*
 * Spring service bean for EntResponsavelPCSped entities keyed by Long. It adds no methods of its
 * own; it only passes the injected DAO to ServiceGenericEntityImpl, which supplies the behaviour.
 */
package com.fenrevio.basementorservice.service.impl.entresponsavelpcsped;

import com.fenrevio.basementor.model.vo.EntResponsavelPCSped;
import com.fenrevio.basementorservice.dao.impl.DaoEntResponsavelPCSpedImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEntResponsavelPCSpedImpl
        extends ServiceGenericEntityImpl<EntResponsavelPCSped, Long, DaoEntResponsavelPCSpedImpl> {

    @Autowired
    public ServiceEntResponsavelPCSpedImpl(DaoEntResponsavelPCSpedImpl dao) {
        super(dao);
    }

}
