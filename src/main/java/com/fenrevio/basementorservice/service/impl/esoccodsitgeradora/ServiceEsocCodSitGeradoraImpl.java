/*
 * Spring service for EsocCodSitGeradora records keyed by Long, adding no logic over the generic
 * entity base.
 */
package com.fenrevio.basementorservice.service.impl.esoccodsitgeradora;

import com.fenrevio.basementor.model.vo.EsocCodSitGeradora;
import com.fenrevio.basementorservice.dao.impl.DaoEsocCodSitGeradoraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocCodSitGeradoraImpl
        extends ServiceGenericEntityImpl<EsocCodSitGeradora, Long, DaoEsocCodSitGeradoraImpl> {

    @Autowired
    public ServiceEsocCodSitGeradoraImpl(DaoEsocCodSitGeradoraImpl dao) {
        // The constructor-injected DAO is handed straight to the base class, which then serves
        // every operation.
        super(dao);
    }

}
