/*
 * Mutable bean of a field's name and its type, as text and as Class.
 */
package com.fenrevio.basementortools.model.reflection;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FieldClassInfo {

    private String fieldClass;
    private Class<?> fieldClassType;
    private String fieldName;
}
