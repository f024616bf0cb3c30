package com.fenrevio.basementorexceptions.exceptions.impl.zip;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * Data could not be compressed or decompressed.
 */
public class ExceptionZip extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.ZIP.000";

    public ExceptionZip(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionZip(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionZip(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }
}
