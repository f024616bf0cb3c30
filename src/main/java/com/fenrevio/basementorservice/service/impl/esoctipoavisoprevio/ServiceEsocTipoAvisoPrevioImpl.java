/*
 * Spring service bean for EsocTipoAvisoPrevio records with Long keys; every operation is inherited
 * from the generic base class, which works through the DAO.
 */
package com.fenrevio.basementorservice.service.impl.esoctipoavisoprevio;

import com.fenrevio.basementor.model.vo.EsocTipoAvisoPrevio;
import com.fenrevio.basementorservice.dao.impl.DaoEsocTipoAvisoPrevioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the eSocial notice-period types table; only the inherited generic operations.
 */
@Service
public class ServiceEsocTipoAvisoPrevioImpl extends ServiceGenericEntityImpl<EsocTipoAvisoPrevio, Long, DaoEsocTipoAvisoPrevioImpl> {

    /**
     * Spring injects the DAO bean through this constructor when it builds the service.
     */
    @Autowired
    public ServiceEsocTipoAvisoPrevioImpl(DaoEsocTipoAvisoPrevioImpl dao) {
        // Hands the DAO to the base class, which keeps it for getDao().
        super(dao);
    }
}
