/*
 * Spring service for StatusIntegracaoPonto entities with no methods of its own. The
 * constructor-injected DAO is passed to the generic entity service, which supplies every operation
 * keyed by Long ids.
 */
package com.fenrevio.basementorservice.service.impl.statusintegracaoponto;

import com.fenrevio.basementor.model.vo.StatusIntegracaoPonto;
import com.fenrevio.basementorservice.dao.impl.DaoStatusIntegracaoPontoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceStatusIntegracaoPontoImpl extends ServiceGenericEntityImpl<StatusIntegracaoPonto, java.lang.Long, DaoStatusIntegracaoPontoImpl> {

    @Autowired
    public ServiceStatusIntegracaoPontoImpl(DaoStatusIntegracaoPontoImpl dao) {
        super(dao);
    }

}
