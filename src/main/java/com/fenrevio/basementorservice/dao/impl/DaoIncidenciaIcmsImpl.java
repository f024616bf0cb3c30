/*
 * Looks up one IncidenciaIcms row by its code through HQL.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoIncidenciaIcmsImpl extends DaoGenericEntityImpl<IncidenciaIcms, Long> {

    public IncidenciaIcms findByCodigo(String codigo) {
        String query = "select distinct m " +
                "  from IncidenciaIcms m " +
                " where m.codigo = :codigo";
        Query q = this.query(query);
        q.setString("codigo", codigo);
        // Capping at one row keeps uniqueResult from failing when several rows share codigo; with
        // no match it returns null.
        q.setMaxResults(1);
        return (IncidenciaIcms) q.uniqueResult();
    }
}
