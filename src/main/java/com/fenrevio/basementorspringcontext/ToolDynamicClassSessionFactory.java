package com.fenrevio.basementorspringcontext;

import java.util.Arrays;

import javax.persistence.Entity;

/**
 * Class helpers for the session factory's mapped classes.
 */
public class ToolDynamicClassSessionFactory {

    private ToolDynamicClassSessionFactory() {
    }

    /**
     * Keeps, in the given order, the classes that carry @Entity, i.e. those Hibernate maps.
     */
    public static Class[] getAnnotatedClassFrom(Class[] classes) {
        return Arrays.stream(classes).filter(c -> c.isAnnotationPresent(Entity.class)).toArray(Class[]::new);
    }
}
