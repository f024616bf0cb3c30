package com.fenrevio.basementorexceptions.exceptions.impl.reinf;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * An EFD-Reinf event could not be generated or sent.
 */
public class ExceptionReinf extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.REINF.000";

    public ExceptionReinf(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionReinf(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionReinf(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }
}
