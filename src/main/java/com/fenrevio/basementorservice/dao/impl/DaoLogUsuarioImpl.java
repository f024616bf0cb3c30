/*
 * Loads any mapped entity by class and identifier through the session's get, returning a plain
 * Object, or null when no row exists.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementorservice.dao.DaoGenericImpl;

import java.io.Serializable;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLogUsuarioImpl extends DaoGenericImpl {

    public Object getEntity(Class entidade, Serializable idObject) {
        return getSession().get(entidade, idObject);
    }
}
