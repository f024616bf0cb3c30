package com.fenrevio.basementorrules.exceptions;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A CBS/IBS calculation that cannot be done with the data given (unknown situation code...).
 */
public class ExceptionImpostoCbsIbs extends ExceptionBase {

    public ExceptionImpostoCbsIbs(String errorCode, Object... details) {
        super(errorCode, details);
    }
}
