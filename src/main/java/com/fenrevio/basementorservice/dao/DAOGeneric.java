/*
 * Declares the general Hibernate and JPA data-access contract that entity DAOs build on. It
 * exposes the Hibernate session, session factory and JPA EntityManager. It also creates Criteria,
 * HQL and native SQL queries. A set of Criterion factory methods covers equality, ranges, null and
 * emptiness checks, pattern matching and and/or grouping. Other methods turn query results into
 * maps or counts. DaoGenericEntityImpl builds its typed operations on criteria(Class), eq,
 * toUnique, queryBuilder and the session accessors.
 */
package com.fenrevio.basementorservice.dao;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Predicate;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.springframework.stereotype.Repository;

@Repository
public interface DAOGeneric {

    EntityManager getEntityManager();

    Session getSession();

    SessionFactory getSessionFactory();

    /**
     * Criteria can be started from an entity class, from a class with an alias, or from an entity
     * name given as a string.
     */
    Criteria criteria(Class<?> entity);

    Criteria criteria(Class<?> entity, String alias);

    Query query(String hql);

    SQLQuery sqlQuery(String sql);

    /**
     * Two getExpression overloads build a Criterion from a field, a type name and an operator
     * constant; this one takes one extra value argument.
     */
    Criterion getExpression(String value, String type, EnumConstantsCriteria value1, Object value2,
                            Object value3);

    /**
     * The JPA counterpart of getExpression builds a Predicate against the given From for the named
     * field.
     */
    Predicate getPredicate(CriteriaBuilder criteriaBuilder, CriteriaQuery criteria,
                           From e, String field, String typeValue, EnumConstantsCriteria valueEnum, Object value1, Object value2);

    Criterion getExpression(String value, String type, EnumConstantsCriteria value1, Object value2);

    <E> E toUnique(Criteria crit);

    Object toUnique(Query crit);

    void doLogError(Throwable e);

    /**
     * The toHashList and toHashUnique overloads return rows as maps with String keys, for
     * Criteria, HQL and native SQL queries alike.
     */
    List<Map<String, Object>> toHashList(Criteria crit);

    List<Map<String, Object>> toHashList(Query query);

    List<Map<String, Object>> toHashList(SQLQuery query);

    Map<String, Object> toHashUnique(Criteria crit);

    Map<String, Object> toHashUnique(Query query);

    Map<String, Object> toHashUnique(SQLQuery query);

    Criteria criteria(String entityName);

    Criteria criteria(String alias, String valueCriteria);

    /**
     * fields, order, orderDesc, alias and restrictions each take an existing Criteria, add to it
     * and return a Criteria, so calls can be chained.
     */
    Criteria fields(Criteria crit, String... fields);

    Criteria fields(Criteria crit, String[]... fields);

    Criteria order(Criteria crit, String... string);

    Criteria alias(Criteria crit, String[]... values);

    Criteria restrictions(Criteria crit, Criterion... crits);

    Criteria orderDesc(Criteria crit, String... fields);

    Criterion eq(String field, Object value);

    Criterion in(String field, Object... values);

    Criterion in(String nmField, Collection values);

    Criterion between(String field, Object value, Object value2);

    Criterion isEmpty(String field);

    Criterion greather(String field, Object value);

    Criterion greatherEqual(String field, Object value);

    Criterion isNotNull(String field);

    Criterion isNull(String field);

    Criterion less(String field, Object value);

    Criterion lessEqual(String field, Object value);

    Criterion like(String field, Object value);

    Criterion likeRight(String field, Object value);

    Criterion likeLeft(String field, Object value);

    Criterion ilike(String field, Object value);

    Criterion ilikeRight(String field, Object value);

    Criterion ilikeLeft(String field, Object value);

    Criterion isNotEmpty(String field);

    Criterion notEqual(String field, Object value);

    /**
     * or and and combine any number of criteria into one, so comparisons built by the methods
     * above can be grouped.
     */
    Criterion or(Criterion... criterion);

    Criterion and(Criterion... criterion);

    /**
     * Counts are returned as Long for both Criteria and HQL queries.
     */
    Long countOf(Criteria crit);

    Long countOf(Query query);

    AuxCriteriaBuilder queryBuilder(Class<InterfaceVO> clazz);
}
