/*
 * Spring service for EsocAgenteCausador entities that adds no behavior of its own: everything
 * comes from the generic entity service base, which receives the injected DAO through the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.esocagentecausador;

import com.fenrevio.basementor.model.vo.EsocAgenteCausador;
import com.fenrevio.basementorservice.dao.impl.DaoEsocAgenteCausadorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocAgenteCausadorImpl extends ServiceGenericEntityImpl<EsocAgenteCausador, Long, DaoEsocAgenteCausadorImpl> {

    @Autowired
    public ServiceEsocAgenteCausadorImpl(DaoEsocAgenteCausadorImpl dao) {
        super(dao);
    }

}
