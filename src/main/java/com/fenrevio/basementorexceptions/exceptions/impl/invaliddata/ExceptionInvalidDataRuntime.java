/*
 * Unchecked exception for invalid data. It is built either from a prepared ExcepCodeDetail,
 * optionally with a cause, or by wrapping an already built checked ExceptionBase so it can cross
 * methods that cannot declare checked exceptions.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.invaliddata;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Unchecked counterpart of ExceptionInvalidData.
 */
public class ExceptionInvalidDataRuntime extends ExceptionRuntimeBase {

    public ExceptionInvalidDataRuntime(ExcepCodeDetail codeDetail) {
        super(codeDetail);
    }

    public ExceptionInvalidDataRuntime(ExcepCodeDetail codeDetail, Throwable cause) {
        super(codeDetail, cause);
    }

    /**
     * Rethrows the checked exception unchecked, keeping its code and details.
     */
    public ExceptionInvalidDataRuntime(ExceptionBase cause) {
        super(cause);
    }
}
