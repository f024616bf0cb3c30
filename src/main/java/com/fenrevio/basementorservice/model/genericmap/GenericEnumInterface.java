/*
 * Contract for GenericMapValues keys, each exposing its string code.
 */
package com.fenrevio.basementorservice.model.genericmap;

public interface GenericEnumInterface {

    String getValue();

}
