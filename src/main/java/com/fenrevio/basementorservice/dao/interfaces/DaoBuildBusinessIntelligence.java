/*
 * Extends the non-entity DAOGeneric to expose a Hibernate Query built from a SQL string and an
 * entity fetch by any class and Long id.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementorservice.dao.DAOGeneric;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface DaoBuildBusinessIntelligence extends DAOGeneric {

    Query getQuery(String sql);

    Object getEntityToBuildBI(Class<?> entityClass, Long id);

}
