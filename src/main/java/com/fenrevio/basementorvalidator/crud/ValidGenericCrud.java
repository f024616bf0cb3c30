package com.fenrevio.basementorvalidator.crud;

import com.fenrevio.basementor.constants.enums.crud.EnumConstCRUD;
import com.fenrevio.basementorvalidator.entities.ValidImpl;

/**
 * Validator of an operation (insert, update, delete) on a record of type E, run after the
 * record's own validation passed.
 */
public abstract class ValidGenericCrud<E> extends ValidImpl {

    public abstract void isValidData(E entity, EnumConstCRUD operation);
}
