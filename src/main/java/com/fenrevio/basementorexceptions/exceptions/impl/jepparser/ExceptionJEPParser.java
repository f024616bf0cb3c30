package com.fenrevio.basementorexceptions.exceptions.impl.jepparser;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * A formula could not be parsed or evaluated (JEP).
 */
public class ExceptionJEPParser extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.JEP.000";

    public ExceptionJEPParser(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionJEPParser(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionJEPParser(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }
}
