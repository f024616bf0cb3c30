package com.fenrevio.basementor.helper;

/**
 * Helper bound to one value object: {@link #build(Object)} sets the object the helper works on
 * and returns the helper, {@link #get()} returns that object.
 *
 * @param <T> type of the object the helper works on
 */
public interface AbstractHelperVO<T> {

    /**
     * Object the helper was last built with.
     */
    T get();

    /**
     * Binds the helper to the given object and returns the helper itself, so calls can be chained.
     */
    AbstractHelperVO<T> build(T object);
}
