package com.fenrevio.basementor.model.examples;

/**
 * Example record of an entity, used where a sample is needed (e.g. the template sheet that the
 * data import components offer when no file is given).
 *
 * @param <T> type of the entity
 */
public class DefaultEntitiesTest<T> {

    private T defaultEntity;

    public DefaultEntitiesTest() {
    }

    public DefaultEntitiesTest(T defaultEntity) {
        this.defaultEntity = defaultEntity;
    }

    /**
     * The example record.
     */
    public T getDefault() {
        return defaultEntity;
    }

    public void setDefault(T defaultEntity) {
        this.defaultEntity = defaultEntity;
    }
}
