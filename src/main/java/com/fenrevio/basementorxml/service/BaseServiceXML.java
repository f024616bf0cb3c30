package com.fenrevio.basementorxml.service;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Storage of one kind of XML record in the database: find by one property, save, delete. Runs
 * in the caller's transaction (the services are transactional).
 */
public abstract class BaseServiceXML<E> {

    @Autowired
    private SessionFactory sessionFactory;

    private final Class<E> entityClass;

    protected BaseServiceXML(Class<E> entityClass) {
        this.entityClass = entityClass;
    }

    protected Session getSession() {
        return sessionFactory.getCurrentSession();
    }

    /**
     * The most recent record whose property equals the value, or null; a null value finds
     * nothing.
     */
    protected E findBy(String property, Object value) {
        if (value == null) {
            return null;
        }
        List<E> found = getSession()
                .createQuery("from " + entityClass.getName() + " x where x." + property + " = :valor order by x.identificador desc", entityClass)
                .setParameter("valor", value)
                .setMaxResults(1)
                .getResultList();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Inserts a new record or updates a stored one, returning the managed instance.
     */
    @SuppressWarnings("unchecked")
    protected E save(E entity) {
        return (E) getSession().merge(entity);
    }

    protected void remove(E entity) {
        Session s = getSession();
        s.delete(s.contains(entity) ? entity : s.merge(entity));
    }
}
