/*
 * Repository for LocalAplicacaoRecAgro entities that adds a single lookup by synchronization code
 * to the inherited generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LocalAplicacaoRecAgro;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLocalAplicacaoRecAgroImpl extends DaoGenericEntityImpl<LocalAplicacaoRecAgro, Long> {

    public LocalAplicacaoRecAgro getByCodigoSincronizacao(String codigoSincronizacao) {
        return toUnique(restrictions(eq("codigoSincronizacao", codigoSincronizacao)));
    }
}
