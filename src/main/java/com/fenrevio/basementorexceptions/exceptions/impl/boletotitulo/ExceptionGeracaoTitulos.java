package com.fenrevio.basementorexceptions.exceptions.impl.boletotitulo;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * Titles (titulos) could not be generated.
 */
public class ExceptionGeracaoTitulos extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.GERTIT.000";

    public ExceptionGeracaoTitulos(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionGeracaoTitulos(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionGeracaoTitulos(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }
}
