package com.fenrevio.basementorbinary.service;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Storage of one kind of file (image, photo, signature, attachment) in the database: queries by
 * property, save and delete, in the caller's transaction (the services are transactional).
 */
public abstract class BaseServiceBinary<E> {

    @Autowired
    private SessionFactory sessionFactory;

    private final Class<E> entityClass;

    protected BaseServiceBinary(Class<E> entityClass) {
        this.entityClass = entityClass;
    }

    protected Session getSession() {
        return sessionFactory.getCurrentSession();
    }

    /**
     * A query over the entity ("x" is its alias) with the given where/order clause.
     */
    protected Query<E> query(String clause) {
        return getSession().createQuery("from " + entityClass.getName() + " x " + clause, entityClass);
    }

    /**
     * The most recent record whose property equals the value; null when there is none or the
     * value is null.
     */
    protected E findBy(String property, Object value) {
        if (value == null) {
            return null;
        }
        return first(query("where x." + property + " = :valor order by x.identificador desc").setParameter("valor", value));
    }

    /**
     * Every record whose property equals the value, oldest first.
     */
    protected List<E> listBy(String property, Object value) {
        return query("where x." + property + " = :valor order by x.identificador").setParameter("valor", value).getResultList();
    }

    protected E first(Query<E> q) {
        List<E> found = q.setMaxResults(1).getResultList();
        return found.isEmpty() ? null : found.get(0);
    }

    public E get(Long identificador) {
        return identificador == null ? null : getSession().get(entityClass, identificador);
    }

    /**
     * Inserts a new record or updates a stored one, returning the managed instance.
     */
    @SuppressWarnings("unchecked")
    protected E save(E entity) {
        return (E) getSession().merge(entity);
    }

    /**
     * Deletes the record with the identifier; false when there was none.
     */
    protected boolean removeById(Long identificador) {
        E e = get(identificador);
        if (e == null) {
            return false;
        }
        getSession().delete(e);
        return true;
    }

    /**
     * Deletes every record whose property equals the value.
     */
    protected void removeBy(String property, Object value) {
        if (value == null) {
            return;
        }
        for (E e : listBy(property, value)) {
            getSession().delete(e);
        }
    }
}
