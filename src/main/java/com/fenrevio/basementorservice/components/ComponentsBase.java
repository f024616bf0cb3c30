/*
 * Declares an empty abstract base, marked lazy for Spring, that component classes can extend to
 * inherit BaseMethods.
 */
package com.fenrevio.basementorservice.components;

import com.fenrevio.basementorservice.BaseMethods;

import org.springframework.context.annotation.Lazy;

@Lazy
public abstract class ComponentsBase extends BaseMethods {

}
