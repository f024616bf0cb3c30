/*
 * Unchecked exception for a missing record. Its two constructors mirror ExceptionObjNotFound but
 * extend ExceptionRuntimeBase, so the same ExcepCodeDetail can be thrown without a throws clause.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound;

import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Unchecked counterpart of ExceptionObjNotFound, for lookups that cannot declare it.
 */
public class ExceptionObjectNotFound extends ExceptionRuntimeBase {

    public ExceptionObjectNotFound(ExcepCodeDetail codeDetail) {
        super(codeDetail);
    }

    public ExceptionObjectNotFound(ExcepCodeDetail codeDetail, Throwable cause) {
        super(codeDetail, cause);
    }
}
