/*
 * Implements the typed entity DAO on top of the Hibernate session from DaoGenericImpl, for the
 * entity class fixed by each concrete subclass. Reads go through Criteria or JPA CriteriaQuery.
 * Writes use merge or delete, and after every single-entity save DataCacheService is asked to
 * reload for that class. Null, empty or non-positive numeric ids return an empty result without
 * querying. The names of the id and version properties are found by reflection, checking annotated
 * getters before annotated fields.
 */
package com.fenrevio.basementorservice.dao;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.data.DataCacheService;
import com.fenrevio.basementortools.model.reflection.FieldClassInfo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Id;
import javax.persistence.Version;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public abstract class DaoGenericEntityImpl<E extends InterfaceVO, K extends Serializable> extends DaoGenericImpl implements DAOGenericEntity<E, K>{

    /**
     * Computed once per instance from this.getClass(), so it depends on the concrete subclass.
     * Every entity-typed query in this class reads it.
     */
    protected Class<E> entityClass = ToolReflections.getGenericTypeClass(this.getClass());
    @Autowired
    private DataCacheService dataCacheService;

    @Override
    public Class<E> getEntityClass() {
        return entityClass;
    }

    @Override
    public void flushData() {
        this.getSession().flush();
    }

    @Override
    public E saveOrUpdate(E entity) {
        if (entity == null) {
            return entity;
        }
        E result = (E) this.getSession().merge(entity);
        dataCacheService.reloadCache(entity.getClass());
        return result;
    }

    @Override
    public List<E> saveOrUpdate(Collection<E> entity) {
        // Null input gives an empty list, and the results keep the order in which the collection
        // was iterated.
        List<E> temp = new LinkedList<>();
        if (entity == null) {
            return temp;
        }
        entity.forEach(i -> temp.add(this.saveOrUpdate(i)));
        return temp;
    }

    @Override
    public boolean delete(E entity) {
        if (entity == null) {
            return true;
        }
        this.getSession().delete(entity);
        return true;
    }

    @Override
    public Criteria restrictions(Criterion... crits) {
        Criteria crit = this.criteria();
        for (Criterion cr : crits) {
            crit.add(cr);
        }
        return crit;
    }

    @Override
    public boolean deleteCollection(Collection<E> entity) {
        if (entity == null) {
            return true;
        }
        entity.forEach(i -> this.delete(i));
        return true;
    }

    @Override
    public boolean deleteById(K id) {
        if (id == null) {
            return true;
        }
        E found = this.getSession().get(this.getEntityClass(), id);
        this.delete(found);
        return true;
    }

    @Override
    public E get(K id) {
        if (id == null) {
            return null;
        }
        if (id instanceof Number) {
            Number o = (Number) id;
            if (o.longValue() <= 0) {
                return null;
            }
        }
        return this.getSession().get(this.getEntityClass(), id);
    }

    @Override
    public List<E> gets(K... ids) {
        if ((ids == null) || (ids.length == 0)) {
            return new LinkedList<E>();
        }
        // The IN clause is built on the property name returned by getFieldID, so it works whatever
        // the entity calls its identifier.
        Criteria crit = this.criteria();
        crit.add(Restrictions.in(this.getFieldID(), (Object[]) ids));
        return crit.list();
    }

    @Override
    public List<E> gets(Collection<K> ids) {
        if (!ToolMethods.isWithData(ids)) {
            return new LinkedList<E>();
        }
        Criteria crit = this.criteria();
        crit.add(Restrictions.in(this.getFieldID(), ids));
        return crit.list();
    }

    @Override
    public E get(String id) {
        if ((id == null) || (id.length() == 0)) {
            return null;
        }
        return (E) this.getSession().get((Class<?>) this.getEntityClass(), Long.valueOf(id));
    }

    @Override
    public List<E> getAll() {
        CriteriaBuilder qb = this.getSessionFactory().getCriteriaBuilder();
        CriteriaQuery<E> cq = qb.createQuery(this.getEntityClass());
        Root<E> root = cq.from(entityClass);
        cq.select(root);
        return this.getSession().createQuery(cq).list();
    }

    @Override
    public List<E> getAllByStatus(EnumConstStatusObjeto status) {
        // Filters on a property literally named "ativo" and goes through toList, so duplicate root
        // entities are removed.
        return toList(restrictions(eq("ativo", status.getValue())));
    }

    @Override
    public List<E> findAllAtivos() {
        return this.getAllByStatus(EnumConstStatusObjeto.ATIVO);
    }

    @Override
    public E getAtivo(K id) {
        if (id == null) {
            return null;
        } else if ((id instanceof Number) && (((Number) id).longValue() <= 0)) {
            return null;
        }
        Criteria c = this.criteria();
        c.add(this.eq(this.getFieldID(), id));
        c.add(this.eq("ativo", EnumConstStatusObjeto.ATIVO.getValue()));
        return (E) c.uniqueResult();
    }

    @Override
    public List<E> getAll(Long firstResult, Long numberOF) {
        CriteriaBuilder qb = this.getSessionFactory().getCriteriaBuilder();
        CriteriaQuery<E> cq = qb.createQuery(this.getEntityClass());
        Root<E> root = cq.from(entityClass);
        cq.select(root);
        // Both arguments are narrowed to int and must be non-null.
        return this.getSession().createQuery(cq).setFirstResult(firstResult.intValue()).setMaxResults(numberOF.intValue()).list();
    }

    @Override
    public Long countOf() {
        return (Long) this.criteria().setProjection(Projections.rowCount()).uniqueResult();
    }

    @Override
    public E getFirst() {
        Criteria crit = this.criteria();
        crit.setMaxResults(1);
        ClassMetadata meta = this.getSessionFactory().getClassMetadata(this.getEntityClass());
        // Ordering by the identifier property with one result gives the lowest id here and the
        // highest in getLast.
        crit.addOrder(Order.asc(meta.getIdentifierPropertyName()));
        return (E) crit.uniqueResult();
    }

    @Override
    public E getLast() {
        Criteria crit = this.criteria();
        crit.setMaxResults(1);
        ClassMetadata meta = this.getSessionFactory().getClassMetadata(this.getEntityClass());
        crit.addOrder(Order.desc(meta.getIdentifierPropertyName()));
        return (E) crit.uniqueResult();
    }

    @Override
    public E refresh(E entity) {
        if (entity == null) {
            return entity;
        }
        this.getSession().refresh(entity);
        return entity;
    }

    @Override
    public Criteria criteria() {
        return super.criteria(this.getEntityClass());
    }

    @Override
    public E toUnique(Criteria crit) {
        crit.setMaxResults(1);
        return (E) super.toUnique(crit);
    }

    @Override
    public E toUnique(Query crit) {
        crit.setMaxResults(1);
        return (E) super.toUnique(crit);
    }

    public List<E> toList(Criteria crit) {
        // DISTINCT_ROOT_ENTITY collapses the repeated root rows that joins to collections produce,
        // so each entity appears once in the list.
        crit.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        return crit.list();
    }

    public Long toRowCount(Criteria crit) {
        crit.setProjection(Projections.rowCount());
        Long ret = (Long) crit.uniqueResult();
        // A null count becomes 0, so callers never get null from this method.
        if (ret == null) {
            ret = 0L;
        }
        return ret;
    }

    public List<E> toList(Query crit) {
        crit.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        return crit.list();
    }

    protected String getFieldVersion() {
        {
            List<Method> mh = ToolReflections.getGetMethodsWithAnnotation(getEntityClass(), Version.class);
            if (!mh.isEmpty()) {
                return ToolReflections.getFieldName(mh.get(0));
            }
        }
        {
            List<Field> fi = ToolReflections.getFieldWithAnnotation(getEntityClass(), Version.class);
            if (!fi.isEmpty()) {
                return ToolReflections.getFieldName(fi.get(0));
            }
        }
        throw new RuntimeException("Class does not contains @Version attribute " + getClass().getCanonicalName());
    }

    protected String getFieldID() {
        {
            List<Method> mh = ToolReflections.getGetMethodsWithAnnotation(getEntityClass(), Id.class);
            if (!mh.isEmpty()) {
                return ToolReflections.getFieldName(mh.get(0));
            }
        }
        {
            List<Field> fi = ToolReflections.getFieldWithAnnotation(getEntityClass(), Id.class);
            if (!fi.isEmpty()) {
                return ToolReflections.getFieldName(fi.get(0));
            }
        }
        throw new RuntimeException("Class does not contains @Id attribute");
    }

    @Override
    public <S> S getSimpleDTO(Long identificador, Class<S> classTo) {
        try {
            Criteria c = this.criteria();
            ProjectionList projections = Projections.projectionList();
            List<FieldClassInfo> fields = ToolReflections.getFieldClass(classTo.getName());
            for (FieldClassInfo field : fields) {
                projections.add(Projections.property(field.getFieldName()), field.getFieldName());
            }
            c.setProjection(projections);
            c.setResultTransformer(Transformers.aliasToBean(classTo));
            c.add(this.eq("identificador", identificador));
            return (S) c.uniqueResult();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void evict(List<E> data) {
        // Elements are evicted one by one; null elements are skipped, but a null list throws.
        for (E e : data) evict(e);
    }

    @Override
    public void evict(E data) {
        if (data == null) return;
        this.getSession().evict(data);
    }

    @Override
    public E attachSession(E data) {
        if (data == null) return data;
        if (getSession().contains(data)) return data;

        getSession().lock(data, LockMode.NONE);
        return data;
    }

    public AuxCriteriaBuilder queryBuilder(){
        // The builder is created for this DAO's entity class, and from() is called on it before it
        // is returned.
        AuxCriteriaBuilder aux = this.queryBuilder(this.getEntityClass());
        aux.from();
        return aux;
    }

    public CriteriaBuilder criteriaBuilder(){
        return this.criteriaBuilder(getEntityClass());
    }
}
