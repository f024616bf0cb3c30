package com.fenrevio.basementor.model.interfaces;

import java.io.Serializable;

/**
 * Marks the persistent value objects (entities) of the model. They are serializable, so they can
 * be kept in caches and maps of serializable values.
 */
public interface InterfaceVO extends Serializable {
}
