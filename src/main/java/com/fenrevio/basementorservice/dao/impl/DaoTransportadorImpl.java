/*
 * Repository for Transportador that finds a record by the CNPJ on its person's complemento,
 * optionally only when that person is active, or directly by Pessoa. The CNPJ queries use the
 * legacy Hibernate Query API and cap the result at one row.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTransportadorImpl extends DaoGenericEntityImpl<Transportador, Long> {

    /**
     * The CNPJ is bound exactly as given, with no digit normalization, so a formatted input must
     * match the stored text.
     */
    public Transportador findByCNPJ(String cnpj) {
        String query =
                "select distinct m "
                        + "  from Transportador m "
                        + " where m.pessoa.complemento.cnpj = :cnpj";
        Query q = query(query);
        q.setString("cnpj", cnpj);
        // Limiting the query to one row makes uniqueResult return the first match, or null,
        // instead of throwing on duplicates.
        q.setMaxResults(1);
        return (Transportador) q.uniqueResult();
    }

    public Transportador findByCNPJAtivo(String cnpj) {
        String query =
                "select distinct m "
                        + "  from Transportador m "
                        + " where m.pessoa.complemento.cnpj = :cnpj and "
                        + "  m.pessoa.ativo = :ativo";
        Query q = query(query);
        q.setString("cnpj", cnpj);
        // The person's ativo flag is compared as a short, so only the value 1 counts as active.
        q.setShort("ativo", (short) 1);
        q.setMaxResults(1);
        return (Transportador) q.uniqueResult();
    }

    /**
     * Filters on equality of the pessoa association and reduces the result to one record through
     * toUnique.
     */
    public Transportador findByPessoa(Pessoa pessoa) {
        return toUnique(restrictions(eq("pessoa", pessoa)));
    }

}
