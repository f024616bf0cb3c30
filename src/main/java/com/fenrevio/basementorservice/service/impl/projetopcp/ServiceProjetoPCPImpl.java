/*
 * Spring service for ProjetoPCP entities keyed by Long that adds nothing of its own; every
 * operation comes from ServiceGenericEntityImpl, working through the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.projetopcp;

import com.fenrevio.basementor.model.vo.ProjetoPCP;
import com.fenrevio.basementorservice.dao.impl.DaoProjetoPCPImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProjetoPCPImpl extends ServiceGenericEntityImpl<ProjetoPCP, Long, DaoProjetoPCPImpl> {

    @Autowired
    public ServiceProjetoPCPImpl(DaoProjetoPCPImpl dao) {
        super(dao);
    }
}
