/*
 * Spring service for LocalAplicacaoRecAgro entities with a Long key, built on the generic entity
 * service, which holds the DAO given to the constructor and exposes it through getDao().
 */
package com.fenrevio.basementorservice.service.impl.localaplicacaorecagro;

import com.fenrevio.basementor.model.vo.LocalAplicacaoRecAgro;
import com.fenrevio.basementorservice.dao.impl.DaoLocalAplicacaoRecAgroImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceLocalAplicacaoRecAgroImpl extends ServiceGenericEntityImpl<LocalAplicacaoRecAgro, Long, DaoLocalAplicacaoRecAgroImpl> {

    public ServiceLocalAplicacaoRecAgroImpl(DaoLocalAplicacaoRecAgroImpl genericDao) {
        super(genericDao);
    }

    /**
     * Hands codigoSincronizacao straight to the DAO and returns its single result; nothing is
     * checked or converted here.
     */
    public LocalAplicacaoRecAgro getByCodigoSincronizacao(String codigoSincronizacao) {
        return getDao().getByCodigoSincronizacao(codigoSincronizacao);
    }
}
