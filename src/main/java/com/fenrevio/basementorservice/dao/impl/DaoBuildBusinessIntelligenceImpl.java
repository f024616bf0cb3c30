/*
 * Gives business-intelligence builders raw session access: an HQL query built by the base DAO, or
 * any mapped entity loaded by class and id.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoBuildBusinessIntelligence;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBuildBusinessIntelligenceImpl extends DaoGenericImpl implements DaoBuildBusinessIntelligence {

    @Override
    public Query getQuery(String query) {
        return query(query);
    }

    @Override
    public Object getEntityToBuildBI(Class<?> entity, Long idObject) {
        // Session.get returns null when no row has that id.
        return getSession().get(entity, idObject);
    }

}
