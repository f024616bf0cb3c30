/*
 * Resolves an identifier value from a DTO to an entity of any requested class by a primary-key
 * lookup through the JPA EntityManager. A null identifier yields null. When nothing is found, the
 * converter raises ExceptionObjNotFound only for a non-empty String or a Number above zero, and
 * otherwise returns null.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class EntityDTOConverter implements DTOEntityConversor {

    /**
     * The EntityManager is injected from the persistence context and is used only for find by
     * primary key.
     */
    @PersistenceContext
    @Qualifier("sessionFactory")
    private EntityManager entityManager;

    @Override
    public Object convertToEntity(Class aClass, String s, Object o) throws ExceptionObjNotFound {
        if (o != null) {
            Object ret = entityManager.find(aClass, o);
            if (ret == null) {
                // Missing rows are tolerated for blank or non-positive ids. For example, 0L or -1L
                // with no row returns null, while 15L with no row throws, as does the String
                // "ABC".
                if ((o instanceof String) && o.toString().length() > 0) {
                    throw new ExceptionObjNotFound(new ExcepCodeDetail("E.GEN.000032", new String[]{aClass.getSimpleName(), String.valueOf(o)}));
                } else if ((o instanceof Number) && ((Number) o).doubleValue() > 0) {
                    throw new ExceptionObjNotFound(new ExcepCodeDetail("E.GEN.000032", new String[]{aClass.getSimpleName(), String.valueOf(o)}));
                }
            }
            return ret;
        } else {
            return null;
        }
    }

    public Class getEntity() {
        return Object.class;
    }

    /**
     * The Object/Long pair declares an entity of any class keyed by a Long field.
     */
    public Class getFieldType() {
        return Long.class;
    }
}
