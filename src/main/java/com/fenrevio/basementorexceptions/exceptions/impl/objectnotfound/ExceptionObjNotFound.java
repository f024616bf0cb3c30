/*
 * Checked exception for a missing record, built from a prepared ExcepCodeDetail rather than from a
 * key and details. ExceptionObjectNotFound is its unchecked counterpart with the same
 * constructors.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * A record the operation needs was not found.
 */
public class ExceptionObjNotFound extends ExceptionBase {

    public ExceptionObjNotFound(ExcepCodeDetail codeDetail) {
        super(codeDetail);
    }

    public ExceptionObjNotFound(ExcepCodeDetail codeDetail, Throwable cause) {
        super(codeDetail, cause);
    }
}
