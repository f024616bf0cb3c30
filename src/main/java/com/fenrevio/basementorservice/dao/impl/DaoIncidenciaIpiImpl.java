/*
 * Looks up one IncidenciaIpi row by its code through HQL.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoIncidenciaIpiImpl extends DaoGenericEntityImpl<IncidenciaIpi, Long> {

    public IncidenciaIpi findByCodigo(String codigo) {
        String query = "select distinct m " +
                "  from IncidenciaIpi m " +
                " where m.codigo = :codigo";
        Query q = this.query(query);
        q.setString("codigo", codigo);
        // Capping at one row keeps uniqueResult from failing when several rows share codigo; with
        // no match it returns null.
        q.setMaxResults(1);
        return (IncidenciaIpi) q.uniqueResult();
    }
}
