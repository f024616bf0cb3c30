/*
 * Spring service that gives Ocorrencia records the inherited generic entity operations through
 * DaoOcorrenciaImpl, with constructor-injected DAO and no logic of its own.
 */
package com.fenrevio.basementorservice.service.impl.ocorrencia;

import com.fenrevio.basementor.model.vo.Ocorrencia;
import com.fenrevio.basementorservice.dao.impl.DaoOcorrenciaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOcorrenciaImpl extends ServiceGenericEntityImpl<Ocorrencia, Long, DaoOcorrenciaImpl> {

    @Autowired
    public ServiceOcorrenciaImpl(DaoOcorrenciaImpl dao) {
        super(dao);
    }
}
