/*
 * Spring service bean for EsocTreinamento records keyed by Long; nothing beyond the inherited
 * generic operations, which run through the DAO.
 */
package com.fenrevio.basementorservice.service.impl.esoctreinamento;

import com.fenrevio.basementor.model.vo.EsocTreinamento;
import com.fenrevio.basementorservice.dao.impl.DaoEsocTreinamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the eSocial trainings table; only the inherited generic operations.
 */
@Service
public class ServiceEsocTreinamentoImpl extends ServiceGenericEntityImpl<EsocTreinamento, Long, DaoEsocTreinamentoImpl> {

    /**
     * Spring supplies the DAO bean through this constructor.
     */
    @Autowired
    public ServiceEsocTreinamentoImpl(DaoEsocTreinamentoImpl dao) {
        // Passes the DAO up so the base class can serve it through getDao().
        super(dao);
    }
}
