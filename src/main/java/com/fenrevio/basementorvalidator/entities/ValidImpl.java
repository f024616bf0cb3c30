package com.fenrevio.basementorvalidator.entities;

import com.fenrevio.basementorvalidator.entities.model.ValidContainer;

/**
 * Holds the errors and the warnings of a validation. Validators extend it; a check that only
 * reports returns one.
 */
public class ValidImpl {

    private final ValidContainer container = new ValidContainer();
    private final ValidContainer containerWarns = new ValidContainer();

    public ValidContainer getContainer() {
        return container;
    }

    public ValidContainer getContainerWarns() {
        return containerWarns;
    }

    public boolean hasErrors() {
        return !container.isEmpty();
    }

    public boolean hasWarns() {
        return !containerWarns.isEmpty();
    }

    /**
     * Drops the errors and warnings of an earlier run; validators that are shared beans must be
     * cleared before each use.
     */
    public void clearContainer() {
        container.clear();
        containerWarns.clear();
    }

    public void clear() {
        clearContainer();
    }

    public void addError(String code, Object... params) {
        container.add(code, params);
    }

    public void addError(ValidMessages.Code code) {
        container.add(code, null);
    }

    public void addWarn(String code, Object... params) {
        containerWarns.add(code, params);
    }

    public void addWarn(ValidMessages.Code code) {
        containerWarns.add(code, null);
    }

    /**
     * The error messages, one per line.
     */
    @Override
    public String toString() {
        return container.asString();
    }
}
