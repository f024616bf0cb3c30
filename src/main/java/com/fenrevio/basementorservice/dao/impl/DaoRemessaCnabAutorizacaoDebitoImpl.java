/*
 * Repository for debit-authorization CNAB remittances that adds a lookup of a company's most
 * recent remittance.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.RemessaCnabAutorizacaoDebito;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoRemessaCnabAutorizacaoDebitoImpl extends DaoGenericEntityImpl<RemessaCnabAutorizacaoDebito, Long> {

    /**
     * Retorna o último registro de {@link RemessaCnabAutorizacaoDebito} por {@link Empresa}
     */
    public RemessaCnabAutorizacaoDebito pesquisarRemessaCnabAutDebitoUltimaNrDocObservacao(Empresa empresa) {
        // Most recent means the highest identificador, because rows are sorted descending on it.
        Query q = query("FROM RemessaCnabAutorizacaoDebito r WHERE r.empresa = :empresa ORDER BY r.identificador DESC");
        q.setEntity("empresa", empresa);
        // Capping at one row lets uniqueResult succeed when the company has many remittances; it
        // returns null when the company has none.
        q.setMaxResults(1);
        return (RemessaCnabAutorizacaoDebito) q.uniqueResult();
    }

}
