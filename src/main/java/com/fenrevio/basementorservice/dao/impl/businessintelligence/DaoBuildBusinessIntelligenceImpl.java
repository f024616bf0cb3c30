/*
 * Thin repository that exposes the inherited query factory and a plain Hibernate Session.get
 * lookup by entity class and id, which returns null when no row matches.
 */
package com.fenrevio.basementorservice.dao.impl.businessintelligence;

import com.fenrevio.basementorservice.dao.DaoGenericImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBuildBusinessIntelligenceImpl extends DaoGenericImpl {
    public Query getQuery(String query) {
        return query(query);
    }

    public Object getEntityToBuildBI(Class<?> entity, Long idObject) {
        return getSession().get(entity, idObject);
    }
}
