/*
 * Declares a lookup that returns an instance of the requested class.
 */
package com.fenrevio.basementorservice.service;

public interface ServiceGeneric {

    <T> T getBean(Class<T> clazz);

}
