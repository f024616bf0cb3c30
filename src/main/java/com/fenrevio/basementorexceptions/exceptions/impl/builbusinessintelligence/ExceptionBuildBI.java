package com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A business-intelligence report or smart component could not be built or output.
 */
public class ExceptionBuildBI extends ExceptionBase {

    public ExceptionBuildBI(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionBuildBI(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }
}
