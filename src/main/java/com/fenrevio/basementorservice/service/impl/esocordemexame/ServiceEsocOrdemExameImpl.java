/*
 * Spring service bean that ties the generic entity service to EsocOrdemExame with Long keys and
 * DaoEsocOrdemExameImpl, with no extra operations.
 */
package com.fenrevio.basementorservice.service.impl.esocordemexame;

import com.fenrevio.basementor.model.vo.EsocOrdemExame;
import com.fenrevio.basementorservice.dao.impl.DaoEsocOrdemExameImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Serviço relacionado a entidade <b>EsocOrdemExame<b/>
 */
@Service
public class ServiceEsocOrdemExameImpl extends ServiceGenericEntityImpl<EsocOrdemExame, Long, DaoEsocOrdemExameImpl> {

    /**
     * Constructor injection by Spring; the DAO is passed straight to super and not kept here.
     */
    @Autowired
    public ServiceEsocOrdemExameImpl(DaoEsocOrdemExameImpl dao) {
        super(dao);
    }
}
