/*
 * Declares the callbacks a database interceptor receives for inserts, updates, deletes, flushes
 * and transaction completion, plus reload and init for managing any data the implementation
 * caches.
 */
package com.fenrevio.basementorservice.database.interceptors;

import java.io.Serializable;
import java.util.Iterator;

import org.hibernate.Transaction;
import org.hibernate.type.Type;

public interface DatabaseBaseInterceptor {

    void onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState, String[] propertyNames, Type[] types);

    void postFlush(Iterator itrtr);

    void beforeTransactionCompletion(Transaction tnsctn);

    void afterTransactionCompletion(Transaction tnsctn);

    void onDelete(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types);

    void onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types);

    /**
     * Implementations drop cached data here so that it is read again on next use.
     */
    void reload();

    void init();

}
