package com.fenrevio.basementortools.tools.map.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Name under which a property of a model goes into the map of a report row ("F_NOME_CELULA").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ToMapProperty {

    /**
     * Key of the property in the map.
     */
    String value();
}
