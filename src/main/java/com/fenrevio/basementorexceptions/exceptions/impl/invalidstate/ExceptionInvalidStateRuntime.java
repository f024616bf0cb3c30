/*
 * Unchecked exception for an operation refused in the records' current state. Both constructors
 * forward a prepared ExcepCodeDetail, and optionally a cause, unchanged to ExceptionRuntimeBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.invalidstate;

import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Unchecked counterpart of ExceptionInvalidState.
 */
public class ExceptionInvalidStateRuntime extends ExceptionRuntimeBase {

    public ExceptionInvalidStateRuntime(ExcepCodeDetail codeDetail) {
        super(codeDetail);
    }

    public ExceptionInvalidStateRuntime(ExcepCodeDetail codeDetail, Throwable cause) {
        super(codeDetail, cause);
    }
}
