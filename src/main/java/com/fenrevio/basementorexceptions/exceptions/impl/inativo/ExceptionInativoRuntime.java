/*
 * Unchecked exception for an inactive record. Both constructors pass a prepared ExcepCodeDetail
 * straight to ExceptionRuntimeBase, so callers need no throws clause.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.inativo;

import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * A record is inactive (or awaiting review). Unchecked.
 */
public class ExceptionInativoRuntime extends ExceptionRuntimeBase {

    public ExceptionInativoRuntime(ExcepCodeDetail codeDetail) {
        super(codeDetail);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public ExceptionInativoRuntime(ExcepCodeDetail codeDetail, Throwable cause) {
        super(codeDetail, cause);
    }
}
