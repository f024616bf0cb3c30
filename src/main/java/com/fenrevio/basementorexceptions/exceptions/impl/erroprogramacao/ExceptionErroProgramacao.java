package com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao;

import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;

/**
 * A programming error: a state the code never expects (bad reflection target, unmapped case).
 * Unchecked.
 */
public class ExceptionErroProgramacao extends ExceptionRuntimeBase {

    public ExceptionErroProgramacao(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionErroProgramacao(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }
}
