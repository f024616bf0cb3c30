/*
 * Spring service bean binding the generic entity service to EsocOrgaoClasse, Long keys and
 * DaoEsocOrgaoClasseImpl, adding nothing of its own.
 */
package com.fenrevio.basementorservice.service.impl.esocorgaoclasse;

import com.fenrevio.basementor.model.vo.EsocOrgaoClasse;
import com.fenrevio.basementorservice.dao.impl.DaoEsocOrgaoClasseImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Serviço relacionado a entidade <b>EsocOrgaoClasse<b/>
 */
@Service
public class ServiceEsocOrgaoClasseImpl extends ServiceGenericEntityImpl<EsocOrgaoClasse, Long, DaoEsocOrgaoClasseImpl> {

    /**
     * Spring injects the DAO here; handing it to super is the only wiring this class does.
     */
    @Autowired
    public ServiceEsocOrgaoClasseImpl(DaoEsocOrgaoClasseImpl genericDao) {
        super(genericDao);
    }
}
