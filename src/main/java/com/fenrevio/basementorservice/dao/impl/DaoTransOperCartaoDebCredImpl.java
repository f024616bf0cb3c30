/*
 * Repository for TransOperCartaoDebCred entities that adds one HQL lookup by codAutorizacao using
 * the legacy Hibernate Query API.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TransOperCartaoDebCred;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTransOperCartaoDebCredImpl extends DaoGenericEntityImpl<TransOperCartaoDebCred, Long> {

    public TransOperCartaoDebCred pesquisarTransOperCartaoDebCred(String codAutorizacao) {
        Query q = query("FROM TransOperCartaoDebCred t WHERE t.codAutorizacao = :codAutorizacao");
        q.setString("codAutorizacao", codAutorizacao);
        // No row limit is set, so uniqueResult returns null when nothing matches and throws if
        // more than one row shares the code.
        return (TransOperCartaoDebCred) q.uniqueResult();
    }
}
