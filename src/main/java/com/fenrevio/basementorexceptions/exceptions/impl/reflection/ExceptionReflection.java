package com.fenrevio.basementorexceptions.exceptions.impl.reflection;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * A class, field or method could not be reached by reflection.
 */
public class ExceptionReflection extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.REFL.000";

    public ExceptionReflection(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionReflection(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionReflection(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }
}
