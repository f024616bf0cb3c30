package com.fenrevio.basementorexceptions.exceptions.impl.invalidstate;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * The operation is not allowed in the current state of the records involved.
 */
public class ExceptionInvalidState extends ExceptionBase {

    public ExceptionInvalidState(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionInvalidState(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionInvalidState(EnumExcepInvalidState code, Object... details) {
        super(code.errorCode, details);
    }
}
