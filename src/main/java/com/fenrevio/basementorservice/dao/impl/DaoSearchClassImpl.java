/*
 * Looks up the SearchClass whose voClass matches a class name, given either as a Class or as a
 * String.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSearchClassImpl extends DaoGenericEntityImpl<SearchClass, Long> {

    public SearchClass getByClass(Class entityClass) {
        // Uses the canonical name, which is null for anonymous and local classes.
        return toUnique(restrictions(eq("voClass", entityClass.getCanonicalName())));
    }

    public SearchClass getByClass(String entityClass) {
        return toUnique(restrictions(eq("voClass", entityClass)));
    }

}
