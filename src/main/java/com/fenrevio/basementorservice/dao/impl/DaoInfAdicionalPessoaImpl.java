/*
 * Reads InfAdicionalPessoa records in three ways: it pages through all of them in a fixed order,
 * fetches a stored image's raw bytes with native SQL, and finds the record attached to a given
 * Pessoa. Each method builds and runs its own query through the inherited criteria and sqlQuery
 * helpers, so calls share no state.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.InfAdicionalPesImg;
import com.fenrevio.basementor.model.vo.InfAdicionalPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings(value = {"unchecked", "ALL"})
public class DaoInfAdicionalPessoaImpl extends DaoGenericEntityImpl<InfAdicionalPessoa, Long> {

    // Pages by offset: regsTime is the page size and regs is the first row index, so regsTime=50
    // and regs=100 return rows 101 to 150.
    public List<InfAdicionalPessoa> getAllInfo(int regsTime, int regs) {
        Criteria c = criteria();
        c.setMaxResults(regsTime);
        c.setFirstResult(regs);
        // A fixed order by identificador keeps pages consistent from one call to the next.
        c.addOrder(Order.asc("identificador"));
        return c.list();
    }

    public byte[] getImagemAntiga(InfAdicionalPesImg imgInf) {
        String queryText = "select i.imagem from INF_ADICIONAL_PES_IMG i where i.ID_INF_ADICIONAL_PES_IMG=:id";
        Query sql = (Query) sqlQuery(queryText);
        sql.setParameter("id", imgInf.getIdentificador());
        // Expects a row for the id; with an empty result, get(0) throws IndexOutOfBoundsException.
        List ret = sql.getResultList();
        return (byte[]) ret.get(0);
    }

    public InfAdicionalPessoa findByPessoa(Pessoa pessoa) {
        // Returns null without querying when no Pessoa is given or it has no id yet; when several
        // records match, the first one in the list is returned.
        if (pessoa == null || pessoa.getIdentificador() == null) {
            return null;
        }
        Criteria c = criteria();
        c.createAlias("pessoa", "p");
        c.add(Restrictions.eq("p.identificador", pessoa.getIdentificador()));
        List<InfAdicionalPessoa> result = c.list();
        if (result == null || result.isEmpty()) {
            return null;
        }
        return result.get(0);
    }
}
