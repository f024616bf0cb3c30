package com.fenrevio.basementorexceptions.exceptions.impl.decoder;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * A text is neither valid hexadecimal nor Base64.
 */
public class ExceptionDecodeHexString64 extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.DECB64.000";

    public ExceptionDecodeHexString64(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionDecodeHexString64(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionDecodeHexString64(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }
}
