package com.fenrevio.basementorexceptions.exceptions.impl.integracaoponto;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * The time-clock (ponto eletronico) integration failed.
 */
public class ExceptionIntegracaoPontoEletronico extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.PONTO.000";

    public ExceptionIntegracaoPontoEletronico(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionIntegracaoPontoEletronico(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionIntegracaoPontoEletronico(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }
}
