package com.fenrevio.basementorexceptions.exceptions.impl.assinaturaxml;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * An XML document could not be digitally signed.
 */
public class ExceptionAssinaturaXML extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.ASSXML.000";

    public ExceptionAssinaturaXML(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionAssinaturaXML(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionAssinaturaXML(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }
}
