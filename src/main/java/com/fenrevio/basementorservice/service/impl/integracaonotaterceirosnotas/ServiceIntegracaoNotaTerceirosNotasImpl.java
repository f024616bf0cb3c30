/*
 * Spring service that exposes the inherited generic entity operations for
 * IntegracaoNotaTerceirosNotas, keyed by Long and backed by DaoIntegracaoNotaTerceirosNotasImpl,
 * and adds no behaviour of its own.
 */
package com.fenrevio.basementorservice.service.impl.integracaonotaterceirosnotas;

import com.fenrevio.basementor.model.vo.IntegracaoNotaTerceirosNotas;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoNotaTerceirosNotasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntegracaoNotaTerceirosNotasImpl extends ServiceGenericEntityImpl<IntegracaoNotaTerceirosNotas, Long, DaoIntegracaoNotaTerceirosNotasImpl> {

    @Autowired
    public ServiceIntegracaoNotaTerceirosNotasImpl(DaoIntegracaoNotaTerceirosNotasImpl dao) {
        super(dao);
    }
}
