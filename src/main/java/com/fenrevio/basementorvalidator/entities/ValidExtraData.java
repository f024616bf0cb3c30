package com.fenrevio.basementorvalidator.entities;

/**
 * Rules of a record type that the generic entity validation cannot see (duplicates, state of
 * linked records...). Services implement it and record findings on the validator passed in.
 */
public interface ValidExtraData<E> {

    void valid(ValidGenericEntitiesImpl<E> validador, E vo);
}
