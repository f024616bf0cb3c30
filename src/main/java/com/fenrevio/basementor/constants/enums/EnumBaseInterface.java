package com.fenrevio.basementor.constants.enums;

/**
 * Enum whose constants carry an id (the key stored or sent for the constant) and a description.
 *
 * @param <I> type of the id
 * @param <D> type of the description
 */
public interface EnumBaseInterface<I, D> {

    I getEnumId();

    D getEnumDesc();
}
