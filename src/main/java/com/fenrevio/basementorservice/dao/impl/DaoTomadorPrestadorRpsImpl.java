/*
 * Repository for TomadorPrestadorRps that finds a record either by its Pessoa or by the CNPJ on
 * that person's complemento. The CNPJ lookup comes in two forms, one requiring ativo=1 and one
 * ignoring it. Both CNPJ lookups first pass the argument through ToolString.onlyNumbers and return
 * at most one row.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTomadorPrestadorRpsImpl extends DaoGenericEntityImpl<TomadorPrestadorRps, Long> {

    /**
     * Filters on equality of the pessoa association and reduces the result to a single record
     * through toUnique.
     */
    public TomadorPrestadorRps findClienteByPessoa(Pessoa pessoa) {
        return toUnique(restrictions(criteria(), eq("pessoa", pessoa)));
    }

    public TomadorPrestadorRps getByCnpjAtivo(String cnpj) {
        // The argument goes through ToolString.onlyNumbers before it is bound, so the comparison
        // with c.cnpj uses that reduced form rather than the caller's text.
        cnpj = ToolString.onlyNumbers(cnpj);
        String query = "select distinct t\n"
                + "from TomadorPrestadorRps t\n"
                + "inner join t.pessoa p\n"
                + "inner join p.complemento c\n"
                + "where c.cnpj =:cnpj\n"
                + "and t.ativo=1\n";
        Query<TomadorPrestadorRps> q = query(query);
        q.setParameter("cnpj", cnpj);
        // The one-row cap keeps uniqueResult from throwing when several records share the CNPJ.
        // With no ordering, it is undefined which of them is returned.
        q.setMaxResults(1);
        try {
            return q.uniqueResult();
        } catch (NoResultException ex) {
            return null;
        }
    }
    
    
    /**
     * This is the same join and CNPJ filter as getByCnpjAtivo, but without the t.ativo=1
     * condition, so inactive records can be returned.
     */
    public TomadorPrestadorRps getByCnpj(String cnpj) {
        cnpj = ToolString.onlyNumbers(cnpj);
        String query = "select distinct t\n"
                + "from TomadorPrestadorRps t\n"
                + "inner join t.pessoa p\n"
                + "inner join p.complemento c\n"
                + "where c.cnpj =:cnpj\n";
        Query<TomadorPrestadorRps> q = query(query);
        q.setParameter("cnpj", cnpj);
        q.setMaxResults(1);
        try {
            return q.uniqueResult();
        } catch (NoResultException ex) {
            return null;
        }
    }
}
