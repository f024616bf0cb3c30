package com.fenrevio.basementorexceptions.exceptions.impl.google;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * A Google API call failed.
 */
public class ExceptionGoogle extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.GOOGLE.000";

    public ExceptionGoogle(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionGoogle(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionGoogle(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }
}
