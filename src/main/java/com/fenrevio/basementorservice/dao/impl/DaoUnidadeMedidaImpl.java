/*
 * Overrides the inherited lookup by sigla for UnidadeMedida with an HQL query limited to one row.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoUnidadeMedidaImpl extends DaoGenericEntityImpl<UnidadeMedida, Long> {

    /**
     * With setMaxResults(1), uniqueResult returns one matching unit, or null when none exists,
     * even if several units share the sigla.
     */
    @Override
    public UnidadeMedida get(String sigla) {
        String query = "select distinct m   from UnidadeMedida m  where m.sigla = :sigla";
        Query q = query(query);
        q.setString("sigla", sigla);
        q.setMaxResults(1);
        return (UnidadeMedida) q.uniqueResult();
    }

}
