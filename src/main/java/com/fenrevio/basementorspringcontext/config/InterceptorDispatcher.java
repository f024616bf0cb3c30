package com.fenrevio.basementorspringcontext.config;

import com.fenrevio.basementorservice.database.interceptors.DatabaseBaseInterceptor;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.hibernate.EmptyInterceptor;
import org.hibernate.Transaction;
import org.hibernate.type.Type;

/**
 * The Hibernate interceptor of the session factory: hands every callback on to the project's
 * database interceptors, in the order given. Returning false tells Hibernate that no state was
 * changed here.
 */
public class InterceptorDispatcher extends EmptyInterceptor {

    private final List<DatabaseBaseInterceptor> interceptors;

    public InterceptorDispatcher(List<DatabaseBaseInterceptor> interceptors) {
        this.interceptors = interceptors;
        interceptors.forEach(DatabaseBaseInterceptor::init);
    }

    @Override
    public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState, String[] propertyNames, Type[] types) {
        interceptors.forEach(i -> i.onFlushDirty(entity, id, currentState, previousState, propertyNames, types));
        return false;
    }

    @Override
    public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        interceptors.forEach(i -> i.onSave(entity, id, state, propertyNames, types));
        return false;
    }

    @Override
    public void onDelete(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        interceptors.forEach(i -> i.onDelete(entity, id, state, propertyNames, types));
    }

    @Override
    public void postFlush(Iterator entities) {
        interceptors.forEach(i -> i.postFlush(entities));
    }

    @Override
    public void beforeTransactionCompletion(Transaction tx) {
        interceptors.forEach(i -> i.beforeTransactionCompletion(tx));
    }

    @Override
    public void afterTransactionCompletion(Transaction tx) {
        interceptors.forEach(i -> i.afterTransactionCompletion(tx));
    }

    /**
     * Makes every interceptor drop the data it keeps (rules, log settings) so it is read again.
     */
    public void reload() {
        interceptors.forEach(DatabaseBaseInterceptor::reload);
    }
}
