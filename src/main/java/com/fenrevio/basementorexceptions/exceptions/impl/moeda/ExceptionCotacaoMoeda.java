package com.fenrevio.basementorexceptions.exceptions.impl.moeda;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * A currency quote could not be obtained.
 */
public class ExceptionCotacaoMoeda extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.COTMOEDA.000";

    public ExceptionCotacaoMoeda(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionCotacaoMoeda(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionCotacaoMoeda(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }
}
