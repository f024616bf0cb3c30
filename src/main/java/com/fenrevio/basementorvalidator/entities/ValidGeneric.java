package com.fenrevio.basementorvalidator.entities;

import com.fenrevio.basementorvalidator.entities.model.ValidContainer;

/**
 * Validator of records of type E. Failures are recorded in the container (errors) or in the
 * warnings container instead of being thrown; clear the containers between runs.
 */
public interface ValidGeneric<E> {

    void isValidData(E entity);

    ValidContainer getContainer();

    ValidContainer getContainerWarns();

    boolean hasErrors();

    void clearContainer();
}
