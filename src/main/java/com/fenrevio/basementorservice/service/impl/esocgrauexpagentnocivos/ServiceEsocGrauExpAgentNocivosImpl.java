/*
 * Spring service for EsocGrauExpAgentNocivos entities; it adds no behaviour of its own and passes
 * the injected DAO to the generic entity service it extends.
 */
package com.fenrevio.basementorservice.service.impl.esocgrauexpagentnocivos;

import com.fenrevio.basementor.model.vo.EsocGrauExpAgentNocivos;
import com.fenrevio.basementorservice.dao.impl.DaoEsocGrauExpAgentNocivosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocGrauExpAgentNocivosImpl extends ServiceGenericEntityImpl<EsocGrauExpAgentNocivos, Long, DaoEsocGrauExpAgentNocivosImpl> {

    /**
     * The DAO arrives by constructor injection and is handed to the superclass, which owns it from
     * then on.
     */
    @Autowired
    public ServiceEsocGrauExpAgentNocivosImpl(DaoEsocGrauExpAgentNocivosImpl dao) {
        super(dao);
    }
}
