package com.fenrevio.basementorexceptions.exceptions.impl.criptografia;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * Data could not be encrypted or decrypted.
 */
public class ExceptionCriptografia extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.CRIPT.000";

    public ExceptionCriptografia(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionCriptografia(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionCriptografia(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }
}
