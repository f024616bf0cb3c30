/*
 * Common marker type implemented by the smart component result wrappers.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente.voresult;

public interface InterfaceSCResult {
}
