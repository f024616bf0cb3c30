/*
 * Wraps one value of type T in a single field with Lombok accessors.
 */
package com.fenrevio.touchvomodel.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WebDTOInputObject<T> {

    private T input;
}
