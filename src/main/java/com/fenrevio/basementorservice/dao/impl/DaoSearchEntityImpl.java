/*
 * Loads entities of a named type one at a time through the Hibernate session.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementorservice.dao.DaoGenericImpl;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSearchEntityImpl extends DaoGenericImpl {

    public List<Object> getEntities(String entity, List<Long> ids) {
        List<Object> data = new LinkedList<>();
        for (Long id : ids) {
            // Makes one session get per id, in list order. An id with no row adds null at its
            // position.
            data.add(getSession().get(entity, id));
        }
        return data;
    }

}
