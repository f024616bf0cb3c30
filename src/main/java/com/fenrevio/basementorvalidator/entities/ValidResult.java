package com.fenrevio.basementorvalidator.entities;

import com.fenrevio.basementorvalidator.entities.model.ValidContainer;
import com.fenrevio.basementorvalidator.entities.model.ValidContainerItem;

import lombok.Getter;

/**
 * A processed record together with the errors and warnings found while processing it. The
 * messages are copied, so clearing the validator afterwards does not empty the result.
 */
@Getter
public class ValidResult<T> {

    private final T data;
    private final ValidContainer errors = new ValidContainer();
    private final ValidContainer warns = new ValidContainer();

    public ValidResult(T data, ValidImpl validator) {
        this.data = data;
        if (validator != null) {
            copy(validator.getContainer(), errors);
            copy(validator.getContainerWarns(), warns);
        }
    }

    private static void copy(ValidContainer from, ValidContainer to) {
        for (ValidContainerItem item : from.getItens()) {
            to.getItens().add(item);
        }
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public boolean hasWarns() {
        return !warns.isEmpty();
    }
}
