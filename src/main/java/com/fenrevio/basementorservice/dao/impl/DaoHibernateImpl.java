/*
 * Reads the session factory's JPA metamodel rather than any single entity. It lists the Java
 * classes of the mapped entities and gives the name of an entity's id attribute, looked up by
 * class or by entity name. No state is kept; each call asks the metamodel again.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementorservice.dao.DaoGenericImpl;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.Type;

import org.springframework.stereotype.Repository;

@Repository
public class DaoHibernateImpl extends DaoGenericImpl {

    public DaoHibernateImpl() {
    }


    public List<Class> getMappedClass() {
        Set<EntityType<?>> entities = getSessionFactory().getMetamodel().getEntities();
        List<?> classes = entities.stream()
                .map(Type::getJavaType)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        // The stream yields a List<?>, so each element is cast into a raw List<Class> for callers.
        List<Class> ret = new LinkedList<Class>();
        classes.forEach(i -> ret.add((Class) i));
        return ret;
    }

    public String getIdPropertyName(Class voClass) {
        // Metamodel.entity throws IllegalArgumentException when the class is not a mapped entity.
        EntityType type = getSessionFactory().getMetamodel().entity(voClass);
        return type.getId(Serializable.class).getName();
    }

    public String getIdPropertyNameByClassName(String voClass) {
        // Resolves the entity by its name instead of its class; otherwise it does the same id
        // lookup as getIdPropertyName.
        EntityType type = getSessionFactory().getMetamodel().entity(voClass);
        return type.getId(Serializable.class).getName();
    }

}
