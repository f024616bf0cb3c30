/*
 * Repository for TipoFrete with one HQL lookup that matches the given code against fretePorConta.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoFreteImpl extends DaoGenericEntityImpl<TipoFrete, Long> {

    public TipoFrete findByCodigo(Short modeloFrete) {
        String query = "select distinct m   from TipoFrete m  where m.fretePorConta = :codigo";
        Query q = query(query);
        q.setShort("codigo", modeloFrete);
        // Limits the query to one row. Duplicate fretePorConta values then yield one of the
        // matches, and no match yields null.
        q.setMaxResults(1);
        return (TipoFrete) q.uniqueResult();
    }
}
