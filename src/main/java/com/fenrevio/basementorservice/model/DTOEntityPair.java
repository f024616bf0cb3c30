/*
 * Immutable holder that pairs an entity with its DTO; both references are fixed at construction
 * and either may be null.
 */
package com.fenrevio.basementorservice.model;

public class DTOEntityPair<E, D> {

    private final E entity;
    private final D dtoObject;

    public DTOEntityPair(E entity, D dtoObject) {
        this.entity = entity;
        this.dtoObject = dtoObject;
    }

    public E getEntity() {
        return entity;
    }

    public D getDtoObject() {
        return dtoObject;
    }
}
