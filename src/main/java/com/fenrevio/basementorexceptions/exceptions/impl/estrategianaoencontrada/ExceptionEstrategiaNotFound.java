package com.fenrevio.basementorexceptions.exceptions.impl.estrategianaoencontrada;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * A queue strategy class could not be found or instantiated.
 */
public class ExceptionEstrategiaNotFound extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.ESTRAT.000";

    public ExceptionEstrategiaNotFound(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }
}
