package com.fenrevio.basementorexceptions.exceptions.impl.database;

import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;

/**
 * A database operation failed. Unchecked, so it can leave methods that declare no exception; the
 * message says what failed (see ExceptionUtilDatabase).
 */
public class ExceptionDatabase extends ExceptionRuntimeBase {

    public ExceptionDatabase(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionDatabase(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }
}
