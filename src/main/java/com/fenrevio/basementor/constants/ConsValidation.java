package com.fenrevio.basementor.constants;

/**
 * Marker for the validation classes: every entity validator (ValidGeneric) is one.
 */
public interface ConsValidation {
}
