/*
 * Spring service bean binding the generic entity service to EsocParteAtingida, Long keys and
 * DaoEsocParteAtingidaImpl, adding nothing of its own.
 */
package com.fenrevio.basementorservice.service.impl.esocparteatingida;

import com.fenrevio.basementor.model.vo.EsocParteAtingida;
import com.fenrevio.basementorservice.dao.impl.DaoEsocParteAtingidaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Serviço relacionado a entidade <b>EsocParteAtingida<b/>
 */
@Service
public class ServiceEsocParteAtingidaImpl extends ServiceGenericEntityImpl<EsocParteAtingida, Long, DaoEsocParteAtingidaImpl> {

    /**
     * Spring injects the DAO here; handing it to super is the only wiring this class does.
     */
    @Autowired
    public ServiceEsocParteAtingidaImpl(DaoEsocParteAtingidaImpl dao) {
        super(dao);
    }
}
