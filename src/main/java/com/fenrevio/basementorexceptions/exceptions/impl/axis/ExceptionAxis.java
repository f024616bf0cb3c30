package com.fenrevio.basementorexceptions.exceptions.impl.axis;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * A SOAP web-service call failed.
 */
public class ExceptionAxis extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.AXIS.000";

    public ExceptionAxis(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionAxis(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionAxis(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }
}
